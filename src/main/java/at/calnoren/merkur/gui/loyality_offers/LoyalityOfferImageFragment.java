/*
 * Shows the images of one SpecialOffer in a grid and opens SpecialOfferDetailActivity_ at the
 * tapped image's index. mOffer must be set before the grid first asks the adapter for its count,
 * because OfferAdapter reads the offer's image list on every call. initViews needs mGridView
 * already bound. Both grid item clicks and clicks on the image inside a cell go to clickItem.
 */
package at.calnoren.merkur.gui.loyality_offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import at.calnoren.merkur.business.model.SpecialOffer;
import at.calnoren.merkur.business.model.SpecialOfferImage;
import at.calnoren.merkur.gui.common.image.LoadableImageView;
import at.lordenex.merkurapp.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LoyalityOfferImageFragment extends Fragment {

    GridView mGridView;

    SpecialOffer mOffer;
    OfferAdapter mAdapter;

    public void setLoyalityOffer(SpecialOffer offer) {
        mOffer = offer;
    }

    /**
     * Requires mGridView to be non-null; the adapter holds no copy of the images and reads mOffer
     * lazily.
     */
    void initViews() {

        mAdapter = new OfferAdapter();
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener((parent, view, position, id) -> clickItem(position));
    }

    private void clickItem(int position) {
        // Passes the grid position as mPos together with the whole offer, so the detail pager
        // opens on the same image index.
        SpecialOfferDetailActivity_.intent(
                getActivity())
                .mPos(position)
                .mSpecialOffer(mOffer)
                .start();
    }

    private class OfferAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Throws if mOffer or its image list is null.
            return mOffer.getImages().size();
        }

        @Override
        public SpecialOfferImage getItem(int position) {
            return mOffer.getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; click handling uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final SpecialOfferImage image = getItem(position);

            ViewHolder holder;
            // Uses the view-holder pattern: a new cell is inflated once and caches its
            // LoadableImageView in the tag, and recycled cells reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loyality_offer_image, parent, false);

                holder = new ViewHolder();

                holder.image = convertView.findViewById(R.id.cell_loyality_offer_image_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled cell may still have a pending load for an earlier position, so that load
            // is cancelled and the old bitmap cleared before the new URL is loaded.
            ImageLoader.getInstance().cancelDisplayTask(holder.image.getImage());
            holder.image.getImage().setImageBitmap(null);
            holder.image.setImageWithUrl(image.getImageUrl(), true);
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Reassigned on every bind so that a recycled cell opens its current position, not the
            // one it was first created for.
            holder.image.setOnClickListener((v) -> clickItem(position));

            return convertView;
        }

        class ViewHolder {
            LoadableImageView image;
        }


    }

}
