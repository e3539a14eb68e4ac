/*
 * Shows one news entry passed in through the fragment arguments, binds it to a view model and
 * embeds a YouTube player when a video id can be found. onCreate reads the entry, hands it to
 * NewsDetailViewModel and subscribes to its openBrowser stream, so deep-link clicks in the model
 * become ACTION_VIEW intents on the main thread. onCreateView then inflates the binding, loads the
 * image and decides whether the video container is shown. The subscription lasts from onCreate to
 * onDestroy, and createInstance must supply the argument before the fragment is created.
 */
package at.calnoren.merkur.gui.news

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import at.calnoren.merkur.business.model.News
import at.calnoren.merkur.util.FragmentUtil
import at.lordenex.merkurapp.R
import at.lordenex.merkurapp.databinding.FragmentNewsDetailBinding

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import timber.log.Timber

class NewsDetailFragment : Fragment() {

    private val EXTRA_NEWS_ENTRY = "news_entry"

    companion object {
        @JvmStatic
        fun createInstance(entry: News): NewsDetailFragment {
            val fragment = NewsDetailFragment()
            fragment.arguments = Bundle().also {
                // This literal key must stay equal to EXTRA_NEWS_ENTRY, which onCreate reads back.
                it.putSerializable("news_entry", entry)
            }
            return fragment
        }
    }

    private val LOG_TAG = "NewsDetailFragment"

    private lateinit var viewModel: NewsDetailViewModel
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-News argument fails fast here rather than leaving an empty screen
        // later.
        val entry = arguments?.getSerializable(EXTRA_NEWS_ENTRY) as? News
            ?: throw IllegalArgumentException("News entry was not provided.")

        // The model is scoped to this fragment, and entry is reassigned from the same arguments on
        // every onCreate.
        viewModel = ViewModelProvider(this)[NewsDetailViewModel::class.java]
        viewModel.entry = entry

        // The relay keeps no history, so only clicks made after this subscription reach the
        // handler.
        disposables.add(viewModel.openBrowser
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { uri ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                // With no app to handle the intent, startActivity throws. A short toast is shown
                // and the exception is recorded instead of crashing.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(requireContext(), R.string.common_browser_not_found, Toast.LENGTH_SHORT).show()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNewsDetailBinding.inflate(inflater, container, false)
        // Set before the view is returned, so bound expressions already see the entry.
        binding.viewModel = viewModel

        initYoutube(
            youtubeUri = viewModel.entry?.youtubeUri,
            root = binding.root,
            youtubeContainerId = R.id.fragment_news_detail_youtube_fragment
        )
        
        // Without an image URI the image view is left untouched.
        viewModel.entry?.imageUri?.let {
            binding.fragmentNewsDetailImage.setImageWithUrl(it, false)
        }

        return binding.root
    }

    override fun onDestroy() {
        // Ends the openBrowser subscription made in onCreate, so no intent is started once the
        // fragment is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    private fun initYoutube(youtubeUri: String?, root: View, @IdRes youtubeContainerId: Int) {
        // Video id is the value of the "v" query parameter
        var youtubeVideoId: String? = null
        if (youtubeUri != null) {
            // The lookbehind keeps "v=" out of the match: for "watch?v=abc&t=5" the group is
            // "abc". A URI without a v parameter leaves the id null.
            val matcher = Pattern.compile("(?<=[?&]v=)[^&]+", Pattern.CASE_INSENSITIVE).matcher(youtubeUri)
            if (matcher.find()) {
                youtubeVideoId = matcher.group()
            }
        }

        val container = root.findViewById<View>(youtubeContainerId)
        // With no id the container is hidden and no player is created.
        if (youtubeVideoId == null) {
            container.visibility = View.GONE
        } else {
            container.visibility = View.VISIBLE

            val youtubeFragment = YouTubePlayerSupportFragment.newInstance()
            youtubeFragment.initialize(
                getString(R.string.keys_google_map_api),
                object : YouTubePlayer.OnInitializedListener {
                    override fun onInitializationSuccess(
                        provider: YouTubePlayer.Provider,
                        youTubePlayer: YouTubePlayer,
                        restored: Boolean
                    ) {
                        // A restored player keeps its own state, so the video is cued only on a
                        // fresh initialization, which loads it without playing.
                        if (!restored && FragmentUtil.isSafeFragment(this@NewsDetailFragment)) {
                            youTubePlayer.cueVideo(youtubeVideoId)
                        }
                    }

                    override fun onInitializationFailure(
                        provider: YouTubePlayer.Provider,
                        youTubeInitializationResult: YouTubeInitializationResult
                    ) {
                        // Failures are only logged, and the container stays visible.
                        Timber.tag(LOG_TAG).e(
                            "Failed to initialize YouTube player with result: %d - %s",
                            youTubeInitializationResult.ordinal,
                            youTubeInitializationResult.name
                        )
                    }
                }
            )
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // replace removes whatever fragment already sits in the container, so recreating the
            // view does not stack players.
            transaction.replace(youtubeContainerId, youtubeFragment, "FRAGMENT_TAG_YOUTUBE")
            transaction.commit()
            // Runs the queued transaction now rather than on a later main-thread pass.
            fragmentManager.executePendingTransactions()
        }
    }
}
