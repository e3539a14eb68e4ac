/*
 * Shows a two-column feed that combines an optional hero slider, an error row, a welcome row,
 * generated account messages and CMS news. On resume, pull-to-refresh, a retry tap or a regained
 * connection, loadNews runs in the background in two phases. The first phase loads configs,
 * messages, news and sliders; the second syncs the customer and rebuilds the messages. Results
 * reach the list through loadingComplete on the UI thread. Row positions depend on the header
 * count from getVisibleHeaderCells, so the adapter, the span lookup and the hide handler must all
 * agree on that offset.
 */
package at.calnoren.merkur.gui.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.business.DataManager;
import at.calnoren.merkur.business.model.News;
import at.calnoren.merkur.business.model.SliderImage;
import at.calnoren.merkur.business.repositories.ICmsRepository;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.business.rest.AppServiceErrors;
import at.calnoren.merkur.entities.GeneratedMessage;
import at.calnoren.merkur.gui.base.ActivityInterfaceResolver;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.MerkurActionBarViewProvider;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.common.MerkurProgressHandler;
import at.calnoren.merkur.gui.common.ProgressHelper;
import at.calnoren.merkur.gui.common.RefreshTimer;
import at.calnoren.merkur.gui.news.cells.NewsBigTeaserCell_;
import at.calnoren.merkur.gui.news.cells.NewsEntryCell;
import at.calnoren.merkur.gui.news.cells.NewsEntryMessageView;
import at.calnoren.merkur.gui.news.cells.NewsEntryMessageView_;
import at.calnoren.merkur.gui.news.cells.NewsHeadlineCell;
import at.calnoren.merkur.gui.news.cells.NewsHeadlineCell_;
import at.calnoren.merkur.gui.news.cells.NewsHeroSliderCell;
import at.calnoren.merkur.gui.news.cells.NewsHeroSliderCell_;
import at.calnoren.merkur.gui.news.cells.NewsSmallTeaserCell_;
import at.calnoren.merkur.gui.news.cells.NoConnectionErrorView;
import at.calnoren.merkur.gui.news.cells.NoConnectionErrorView_;
import at.calnoren.merkur.gui.usermanagement.MigrateToJoeActivity_;
import at.calnoren.merkur.gui.voucher.VoucherDetailActivity_;
import at.calnoren.merkur.gui.widgets.MerkurSwipeRefreshView;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.RECustomer;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

/**
 * Fragment whose list rows are ordered as slider, error, welcome, generated messages, then news;
 * each header row is present only when its flag or list allows it.
 */
@EFragment
public class NewsFragment extends BaseFragment {

    private static final String LOG_TAG = "NewsFragment";

    /**
     * Number of grid columns; full-width rows return this value as their span, and ordinary news
     * returns 1.
     */
    private static final int SPAN_COUNT = 2;

    @ViewById(R.id.lst_news)
    RecyclerView mLstNews;

    @ViewById(R.id.view_swipe)
    MerkurSwipeRefreshView mViewSwipe;

    @Bean
    NewsUiHelper mNewsHelper;

    @Bean
    AppUiHelper mUiHelper;

    @Inject
    IUserRepository userRepository;

    @Inject
    ICmsRepository cmsRepository;

    /**
     * Created in initView; the bind and hide paths use it to notify the list.
     */
    private NewsAdapter mNewsAdapter;
    /**
     * Kept as a field so onBindViewHolder can ask it for a row's column index.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    @Bean
    DataManager mDataManager;

    @Bean
    REDataManager mReDataManager;

    @Bean
    ProgressHelper mProgressHelper;

    @Bean
    MerkurProgressHandler mProgressHandler;


    /**
     * Holds the repository subscriptions made in initView, which are disposed together in
     * onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Marked stale on login change and refreshed after a successful news load; onResume reloads
     * only while it reports a refresh is needed.
     */
    private RefreshTimer mRefreshTimer = new RefreshTimer();
    private ArrayList<News> mNewsItems = new ArrayList<>();
    /**
     * Replaced by reference in loadingComplete rather than refilled, and shrunk directly by the
     * hide handler.
     */
    private List<GeneratedMessage> mGeneratedItems = new ArrayList<>();
    private List<SliderImage> mSliderItems = new ArrayList<>();

    /**
     * Set when loadNews starts and cleared when its first phase ends, so a call arriving in that
     * window returns at once.
     */
    private boolean isLoadingNews = false;
    /**
     * Together with showWelcomeMessage and a non-empty slider list, this decides how many header
     * rows precede the messages.
     */
    private boolean mShowErrorMessage;
    private String mErrorTitle;
    private String mErrorMessage;
    private boolean showWelcomeMessage;

    @AfterViews
    void initTitleBar() {
        // Show the logo in the action bar
        MerkurActionBarViewProvider titlebar = ActivityInterfaceResolver
                .getInterfaceFromObject(getActivity(), MerkurActionBarViewProvider.class);
        if (titlebar != null && titlebar.getActionbarView() != null) {
            titlebar.getActionbarView().showLogo(true);
            titlebar.getActionbarView().setCardImageVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    void initView() {
        // Dependency injection must run before anything below touches userRepository or
        // cmsRepository.
        MerkurApplication_.getInstance().appComponent.inject(this);
        /* Setup progress settings */
        mProgressHandler.setRefreshLayoutMap("news", mViewSwipe);
        mProgressHandler.setEmbeddedProgressContainerId("news", R.id.popup_container);

        // Progress fragments created for the "news" key get a loading message; isAdded guards
        // getString, which needs an attached fragment.
        mProgressHandler.setCreationListener((key, fragment) -> {
            if (isAdded() && key.equals("news")) {
                fragment.setMessage(getString(R.string.alert_loading_data_message));
            }
        });
        mProgressHelper.setProgressHandler(mProgressHandler);
        mNewsAdapter = new NewsAdapter();
        mLstNews.setHasFixedSize(true);
        mLstNews.setAdapter(mNewsAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);

        // Header rows and message rows span both columns. A news row spans both only when it is
        // special. With 1 header and 2 messages, positions 0 to 2 return 2, and position 3 maps to
        // news index 0.
        spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int generatedPosition = mGeneratedItems.size() + getVisibleHeaderCells();
                if (position < generatedPosition) {
                    return SPAN_COUNT;
                }

                News news = mNewsItems.get(position - mGeneratedItems.size() - getVisibleHeaderCells());
                return news.isSpecial() ? SPAN_COUNT : 1;
            }
        };

        layoutManager.setSpanSizeLookup(spanSizeLookup);

        mLstNews.setLayoutManager(layoutManager);
        mViewSwipe.setOnRefreshListener(() -> loadNews(true));

        // connectJoe was success
        disposables.add(userRepository.getConnectJoeSuccess()
                .subscribeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(@NonNull Boolean connectSuccess) {
                        if (connectSuccess) {
                            AppDialogs.showTextDialog(
                                    requireActivity(),
                                    getString(R.string.connect_joe_success_title),
                                    getString(R.string.connect_joe_success_text)
                            );
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                })
        );

        // migrateToJoe was success
        disposables.add(userRepository.getMigrateToJoeSuccess()
                .subscribeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(@NonNull Boolean migrateSuccess) {
                        if (migrateSuccess) {
                            AppDialogs.showTextDialog(
                                    requireActivity(),
                                    getString(R.string.migrate_to_joe_success_title),
                                    getString(R.string.migrate_to_joe_success_text)
                            );
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }
                })
        );

        // A login change does not reload at once; it only marks the timer, so the next onResume
        // reloads start content and news.
        disposables.add(userRepository.loginChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Unit>() {
                    @Override
                    public void onNext(@NonNull Unit unit) {
                        mRefreshTimer.setRequiresRefresh();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both loads start together; the start-page load forces an update, while news uses the
        // non-user progress type.
        if (mRefreshTimer.requiresRefresh()) {
            loadAppStartContent(true);
            loadNews(false);
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Runs on a background thread. Locking on the fragment keeps two calls from updating the start
     * page at the same time. Without forceReload, the update runs only until the repository
     * reports the start page as loaded. Failures are logged and do not reach the UI.
     */
    @Background
    void loadAppStartContent(boolean forceReload) {
        try {
            synchronized (this) {
                if (forceReload || !cmsRepository.isStartLoaded()) {
                    cmsRepository.updateStartPageBlocking();
                    cmsRepository.setStartLoaded(true);
                }
            }
        } catch (Exception ex) {
            Timber.tag(LOG_TAG).e(ex, "Exception during loading of start-page.");
        }
    }

    /**
     * The serial executor name queues calls behind one another. The flag adds a guard for the
     * window while the first phase runs.
     */
    @Background(serial = "loadNews")
    void loadNews(boolean triggeredByUser) {

        if (isLoadingNews)
            return;

        isLoadingNews = true;

        // First load configs, messages, news and sliders

        mProgressHelper.startInProgress("news", (!triggeredByUser && mGeneratedItems.isEmpty() && mNewsItems.isEmpty()
                ? MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED : MerkurProgressHandler.MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH));

        try {
            mDataManager.loadConfigsIfNotLoaded();
            mDataManager.createAndUpdateMessages();
            // Messages are published before news is fetched, so they can appear while the slower
            // news request is still running.
            loadingComplete(null, loadGeneratedMessages(), null);
            Pair<List<News>, List<SliderImage>> newsAndSliders = mDataManager.getNewsAndSliderImages();

            loadingComplete(newsAndSliders.getFirst(), null, newsAndSliders.getSecond());
            // The timer is refreshed only when the whole first phase succeeds; a failure leaves it
            // stale, so the next resume tries again.
            mRefreshTimer.refresh();
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);

            // A toast appears only for user-triggered refreshes. Every failure still goes to
            // loadingError, which may show the inline error row.
            if (triggeredByUser)
                mUiHelper.showErrorToast(e);

            loadingError(e);
        } finally {
            mProgressHelper.stopInProgress("news");
            isLoadingNews = false;
        }

        // Then sync the customer and update the generated messages

        mProgressHelper.startInProgress("news", (!userRepository.isHafiLoggedIn() || userRepository.getCurrentCustomer() != null)
                ? MerkurProgressHandler.MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH : MerkurProgressHandler.MERKUR_PROGRESS_TYPE_BLOCKING_EMBEDDED);

        try {
            // A failed customer sync is only logged as a warning, and the message rebuild below
            // runs anyway from the data already stored.
            userRepository.syncCustomer();
        } catch (Exception e) {
            Log.w(getClass().getName(), "Could not update vouchers currently from web", e);
        }

        try {
            mDataManager.createAndUpdateMessages();
            loadingComplete(null, loadGeneratedMessages(), null);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        } finally {
            mProgressHelper.stopInProgress("news");
        }
    }

    /**
     * Called with the context whose fragment manager may hold the "network_error" fragment, and
     * that context must be a FragmentActivity. Removal allows state loss, so it also works after
     * the activity saved its state. Loading is retried only while the helper reports a connection.
     */
    @UiThread
    void connectivityChanged(Context context) {
        // Remove the network error dialog and reload once connected again
        if (mUiHelper.isNetworkConnected()) {
            if (context != null) {
                FragmentActivity activity = (FragmentActivity) context;
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("network_error");
                if (fragment != null) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
            loadNews(false);
        }

    }

    /**
     * Updates the shown items; lists passed as null are left unchanged.
     */
    @UiThread
    void loadingComplete(List<News> newsItems, List<GeneratedMessage> generatedItems, List<SliderImage> sliderItems) {
        // News arrives as a separate call from messages, so each list is replaced only when its
        // argument is non-null.
        if (newsItems != null) {
            mNewsItems.clear();
            mNewsItems.addAll(newsItems);
            // Only loaded news clear the error row; the messages published after a failed news
            // load must leave it shown.
            mShowErrorMessage = false;
        }

        if (generatedItems != null) {
            mGeneratedItems = generatedItems;
        }

        if (sliderItems != null) {
            mSliderItems.clear();
            // Only slider images that pass isValid are kept; if none remain, the slider row
            // disappears and every later row moves up by one.
            List<SliderImage> filteredSliderItems = CollectionsKt.filter(sliderItems, SliderImage::isValid);
            mSliderItems.addAll(filteredSliderItems);
        }

        // The welcome row follows the current login state.
        showWelcomeMessage = userRepository.isHafiLoggedIn();

        // A full refresh is used because header rows can appear or vanish, which shifts every
        // later position.
        mNewsAdapter.notifyDataSetChanged();
    }

    /**
     * Called when there was a problem loading news.
     */
    @UiThread
    void loadingError(Exception e) {
        // Results can arrive after the fragment is detached, and getString would fail then.
        if (!isAdded())
            return;

        Integer msgId = AppServiceErrors.getMessage(e);

        // Errors that AppServiceErrors cannot map to a message id show no row; the failure is then
        // visible only through the log and any toast.
        if (msgId != null) {
            mShowErrorMessage = true;
            mErrorTitle = getString(R.string.common_error);
            mErrorMessage = getString(msgId);

            mNewsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns an empty list when nobody is logged in. Otherwise it loads the stored messages,
     * drops coupon and voucher types while a joe link is required, and sorts the list in place.
     * Sorting is by type ordinal, then newest generation date first. Two COUPON messages generated
     * a day apart list the later one first.
     */
    private List<GeneratedMessage> loadGeneratedMessages() {
        if (userRepository.isHafiLoggedIn()) {
            List<GeneratedMessage> generatedMessages = mDataManager.getGeneratedMessages();

            // A joe link is required -> Remove all coupon and voucher messages
            if (userRepository.isJoeLinkRequired())
                CollectionsKt.removeAll(generatedMessages, (message) ->
                        message.getType() == GeneratedMessage.MessageType.COUPON ||
                                message.getType() == GeneratedMessage.MessageType.JOE_COUPON ||
                                message.getType() == GeneratedMessage.MessageType.VOUCHER_10 ||
                                message.getType() == GeneratedMessage.MessageType.VOUCHER_15);

            Collections.sort(generatedMessages, (msg1, msg2) -> {
                int result = msg1.getType().ordinal() - msg2.getType().ordinal();
                if (result == 0) {
                    return Long.compare(msg2.getGenerationDate().getTime(), msg1.getGenerationDate().getTime());
                } else {
                    return result;
                }
            });

            return generatedMessages;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Persists the hide on a background thread; the row has already been removed from the list by
     * the click handler.
     */
    @Background
    void hideMessage(GeneratedMessage item) {
        try {
            mDataManager.hideGeneratedMessage(item);
        } catch (Exception e) {
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    private void newsItemClicked(News item) {
        if (item.getPreviewDeeplinkUri() != null) {
            // Open the link in a browser
            String deeplink = item.getPreviewDeeplinkUri();
            if (!deeplink.contains("://")) {
                deeplink = "https://" + deeplink;
            }
            Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            try {
                startActivity(deepLinkIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), R.string.common_browser_not_found, Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return;
        }

        NewsDetailActivity_.intent(getContext())
                .mNewsEntry(item)
                .start();
    }

    /**
     * The four coupon and voucher types open voucher details, using the message reference as the
     * voucher id. The two joe types open the migration screen. Any other type does nothing.
     */
    private void messageItemClicked(GeneratedMessage item) {
        switch (item.getType()) {
            case COUPON:
            case JOE_COUPON:
            case VOUCHER_10:
            case VOUCHER_15:
                VoucherDetailActivity_.intent(getContext())
                        .mVoucherId(item.getReference())
                        .start();
                break;
            case JOE_MIGRATION:
            case JOE_LINK_REQUIRED:
                MigrateToJoeActivity_.intent(getContext()).start();
                break;
        }
    }

    /**
     * Counts the slider, error and welcome rows that precede the messages, from 0 to 3. Every
     * position-to-index conversion subtracts this value.
     */
    private int getVisibleHeaderCells() {
        return (isSliderVisible() ? 1 : 0) + (this.mShowErrorMessage ? 1 : 0) + (this.showWelcomeMessage ? 1 : 0);
    }

    private boolean isSliderVisible() {
        return !mSliderItems.isEmpty();
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        // The screen id for tracking comes from a string resource.
        return new ScreenInfo(getString(R.string.tracking_screen_id_Newsstream));
    }


    /**
     * Maps flat list positions to rows using the fragment's lists and flags directly. Those lists
     * must change only on the UI thread, followed by a notify call.
     */
    private class NewsAdapter extends RecyclerView.Adapter {

        private static final int ENTRY_TYPE_SMALL_TEASER = 0;
        private static final int ENTRY_TYPE_BIG_TEASER = 1;
        private static final int ENTRY_TYPE_MESSAGE = 2;
        private static final int ENTRY_TYPE_ERROR = 3;
        private static final int ENTRY_TYPE_HEADLINE = 4;
        private static final int ENTRY_TYPE_HERO_SLIDER = 5;
        private static final int ENTRY_TYPE_WELCOME = 6;

        /**
         * Headline news and the welcome row share the headline cell. An unknown view type throws
         * instead of returning a holder without a view.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = null;
            switch (viewType) {
                case ENTRY_TYPE_SMALL_TEASER:
                    v = NewsSmallTeaserCell_.build(getContext());
                    break;
                case ENTRY_TYPE_BIG_TEASER:
                    v = NewsBigTeaserCell_.build(getContext());
                    break;
                case ENTRY_TYPE_MESSAGE:
                    v = NewsEntryMessageView_.build(getContext());
                    break;
                case ENTRY_TYPE_HEADLINE:
                case ENTRY_TYPE_WELCOME:
                    v = NewsHeadlineCell_.build(getContext());
                    break;
                case ENTRY_TYPE_ERROR:
                    v = NoConnectionErrorView_.build(getContext());
                    break;
                case ENTRY_TYPE_HERO_SLIDER:
                    v = NewsHeroSliderCell_.build(getContext());
                    break;
            }

            if (v == null) {
                throw new IllegalArgumentException(String.format("ViewHolder for ViewType '%d' not implemented.", viewType));
            }

            return new NewsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The slider cell receives the whole filtered slider list on every bind.
            if (holder.getItemViewType() == ENTRY_TYPE_HERO_SLIDER) {
                NewsHeroSliderCell cell = (NewsHeroSliderCell) holder.itemView;
                cell.addItems(mSliderItems);

            } else if (holder.getItemViewType() == ENTRY_TYPE_ERROR) {
                NoConnectionErrorView cell = (NoConnectionErrorView) holder.itemView;
                cell.setTitle(mErrorTitle);
                cell.setMessage(mErrorMessage);
                // The retry button restarts a user-triggered load, which can show a toast on
                // failure. The isAdded check skips clicks that arrive after the fragment is
                // detached.
                cell.setRetryClickListener(v -> {
                    if (isAdded())
                        loadNews(true);
                });
            } else if (holder.getItemViewType() == ENTRY_TYPE_WELCOME) {
                // Without a cached customer the headline is left as it was, because the welcome
                // row can show before the customer sync finishes.
                RECustomer currentCustomer = userRepository.getCurrentCustomer();
                if (currentCustomer != null) {
                    NewsHeadlineCell cell = (NewsHeadlineCell) holder.itemView;
                    cell.setHeadline(currentCustomer.getWelcomeMessage(requireContext()));
                }
            } else if (holder.getItemViewType() == ENTRY_TYPE_MESSAGE) {
                // Messages start right after the header rows. With a slider and a welcome row,
                // position 2 is message 0.
                final GeneratedMessage generatedMessage = mGeneratedItems.get(position - getVisibleHeaderCells());

                NewsEntryMessageView messageView = (NewsEntryMessageView) holder.itemView;
                messageView.setIcon(mNewsHelper.getMessageIcon(generatedMessage));
                messageView.setHeading(mNewsHelper.getMessageTitle(generatedMessage));
                messageView.setContent(mNewsHelper.getMessageContent(generatedMessage));
                // The two joe prompt types cannot be hidden, because they lead the user to the
                // link or migration flow.
                messageView.setHideEnabled(generatedMessage.getType() != GeneratedMessage.MessageType.JOE_MIGRATION
                        && generatedMessage.getType() != GeneratedMessage.MessageType.JOE_LINK_REQUIRED);

                messageView.setHiddenClickedListener(v -> {
                    // The current index is looked up at click time, because earlier hides may have
                    // shifted the position that was bound.
                    int index = mGeneratedItems.indexOf(generatedMessage);
                    if (index != -1) {
                        mGeneratedItems.remove(index);
                        // The notified position adds the header offset back, so only that row
                        // animates out.
                        mNewsAdapter.notifyItemRemoved(index + getVisibleHeaderCells());
                    }
                    hideMessage(generatedMessage);
                });
                messageView.setOnClickListener(v -> messageItemClicked(generatedMessage));
            } else {
                // News indices skip both the header rows and all messages.
                final News model = mNewsItems.get(position - mGeneratedItems.size() - getVisibleHeaderCells());

                NewsEntryCell itemView = ((NewsEntryCell) holder.itemView);
                // The span index tells the cell which column it starts in, 0 or 1; full-width rows
                // always start at 0.
                itemView.setNewsEntry(model, spanSizeLookup.getSpanIndex(position, SPAN_COUNT));

                // Headline news gets no click listener and so opens nothing.
                if (!model.isHeadline()) {
                    holder.itemView.setOnClickListener(v -> newsItemClicked(model));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Total rows are the header rows plus the messages plus the news items.
            return mGeneratedItems.size() + mNewsItems.size() + getVisibleHeaderCells();
        }

        @Override
        public int getItemViewType(int position) {

            // The checks run in display order. The slider takes position 0, and the error row
            // takes the next slot. The welcome row comes after those, and its range check matches
            // only that one remaining slot, because earlier slots have already returned.
            int counter = isSliderVisible() ? 1 : 0;

            // Slider should be first item in list
            if (counter != 0 && position == 0) {
                return ENTRY_TYPE_HERO_SLIDER;
            }

            // Error message should be shown right after slider
            if (mShowErrorMessage && position == counter)
                return ENTRY_TYPE_ERROR;

            // Welcome message should be shown right after error, or right after slider
            if (showWelcomeMessage && position >= 0 && position <= counter + (mShowErrorMessage ? 1 : 0)) {
                return ENTRY_TYPE_WELCOME;
            }

            // Once past the headers, the counter becomes the full header count, so message and
            // news indices line up with onBindViewHolder.
            counter = getVisibleHeaderCells();

            // Generated messages should be shown right after error and welcome message,
            // or right after slider
            if (position >= 0 && position < mGeneratedItems.size() + counter) {
                return ENTRY_TYPE_MESSAGE;
            }

            News news = mNewsItems.get(position - mGeneratedItems.size() - counter);

            // If news is Headline, show as headline
            if (news.isHeadline()) {
                return ENTRY_TYPE_HEADLINE;
            }

            // If news is 'special', view should get twice as wide as a 'regular' item
            if (news.isSpecial()) {
                return ENTRY_TYPE_BIG_TEASER;
            }

            // Otherwise return the 'default' news item
            return ENTRY_TYPE_SMALL_TEASER;
        }


        /**
         * A plain holder; binding works by casting itemView to the cell type chosen in
         * onCreateViewHolder.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder {
            NewsViewHolder(View v) {
                super(v);
            }
        }

    }
}
