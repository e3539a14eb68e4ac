/*
 * Pager adapter that makes one page per SpecialOfferImage, each a LoadableImageView loading its
 * URL and scaled to fit. The list is kept as given, and the count and pages read it on each call.
 * Each page view doubles as its own key: instantiateItem adds the view to the container and
 * returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package at.calnoren.merkur.gui.loyality_offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import at.calnoren.merkur.business.model.SpecialOfferImage;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.lordenex.merkurapp.R;

import java.util.List;

public class LoyalityOfferViewPagerAdapter extends PagerAdapter {

    private final List<SpecialOfferImage> mList;

    LoyalityOfferViewPagerAdapter(List<SpecialOfferImage> list) {
        mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity is enough because instantiateItem returns the page view itself as the key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and then added explicitly below; with true, inflate
        // would return the container instead of the page.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.cell_loyality_offer_view_pager, container, false);

        LoadableImageView imageView = page.findViewById(R.id.cell_loyality_offer_view_pager_image);
        imageView.setImageWithUrl(mList.get(position).getImageUrl(), true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        container.addView(page);

        return page;
    }
}
