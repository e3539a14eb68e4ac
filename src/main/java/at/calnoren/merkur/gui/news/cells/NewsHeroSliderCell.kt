/*
 * Shows a swipeable row of images in a ViewPager, one page per SliderImage, and opens an image's
 * link in a browser activity when its page is tapped. viewPager must be assigned before afterViews
 * installs the inner adapter. addItems then swaps the list contents and asks the adapter to
 * refresh. The adapter reads sliderImages directly, so that list is the state both sides share,
 * and getItemPosition returning POSITION_NONE makes every page rebuild on each refresh.
 */
package at.calnoren.merkur.gui.news.cells

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import at.calnoren.merkur.business.model.SliderImage
import at.lordenex.merkurapp.R
import at.lordenex.merkurapp.databinding.CellHeroSliderImageBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The hero slider at the top of the news stream: one page per slider image.
 */
open class NewsHeroSliderCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned from outside this class; afterViews and addItems throw
     * UninitializedPropertyAccessException if they are called before it is set.
     */
    protected lateinit var viewPager: ViewPager

    private val sliderImages = mutableListOf<SliderImage>()

    fun afterViews() {
        viewPager.adapter = SliderAdapter()
    }

    /**
     * Replaces the shown images; the caller passes only valid ones.
     */
    fun addItems(items: List<SliderImage>) {
        sliderImages.clear()
        sliderImages.addAll(items)
        // Before afterViews the adapter is null, so nothing refreshes here, but the list still
        // holds the items for the adapter that is set later.
        viewPager.adapter?.notifyDataSetChanged()
    }

    private fun openLink(link: String) {
        // Links stored without a scheme get https, as in the news stream.
        val uri = if (!link.contains("://")) "https://$link" else link
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.common_browser_not_found, Toast.LENGTH_SHORT).show()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private inner class SliderAdapter : PagerAdapter() {

        override fun getCount() = sliderImages.size

        /**
         * instantiateItem returns the page view itself as the key object, so an identity
         * comparison matches each page with its key.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val sliderImage = sliderImages[position]
            // attachToRoot is false because the view is added to the container explicitly below,
            // as instantiateItem must do.
            val binding = CellHeroSliderImageBinding.inflate(LayoutInflater.from(container.context), container, false)
            binding.imageUrl = sliderImage.imageUrl
            // Applies the image URL to the layout now instead of on the next frame.
            binding.executePendingBindings()
            // A page whose image has no link gets no click listener and ignores taps.
            sliderImage.link?.let { link -> binding.root.setOnClickListener { openLink(link) } }
            container.addView(binding.root)
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key is the root view returned by instantiateItem, so it can be cast and removed
            // directly.
            container.removeView(obj as View)
        }

        // Pages are rebuilt whenever the images change.
        override fun getItemPosition(obj: Any) = PagerAdapter.POSITION_NONE
    }
}
