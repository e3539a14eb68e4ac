/*
 * Shows stores matching the search text as an expandable list with a favorites group and an
 * all-stores group, plus a filter popup and a clear button inside the search field. init()
 * installs an empty adapter and wires the child click, the search watcher and the clear-touch
 * handling. Each text change, filter change or error retry calls updateStores(), which queries by
 * text and location, narrows the result with selectedFilterItems when any are set, and passes it
 * to updateStoresListAdapter(). That method rebuilds the groups on the list view's UI queue,
 * expands them and switches between the list and the no-stores message. Filter changes are
 * debounced by a one-second Timer whose task posts updateStores() back to the list view.
 */
package at.calnoren.merkur.gui.storefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.widgets.CustomDialog;
import at.calnoren.merkur.gui.widgets.CustomDialog_;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder;
import at.calnoren.merkur.legacy.interfaces.util.SearchTextWatcher;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields and mAppUiHelper are read here but never assigned in this class, so they must be
 * bound before init() runs.
 */
public class StorefinderListFragment extends StorefinderBaseFragment {
    private static final String FRAGMENT_TAG_STORES_FILTER = "stores-filter-dialog";
    /**
     * Request code for the store detail screen that is opened when a child row is tapped.
     */
    private static final int REQUEST_CODE_STORE_DETAILS = 1;
    ExpandableListView mListView;
    TextView mErrorNoStores;
    EditText mSearchText;
    RelativeLayout mSearchLayoutAnchor;
    Button mFilterButton;
    private ExpandableListAdapter mExpandableListAdapter;
    private REStore mSelectedStore;

    /**
     * Filter keys chosen in the popup. Each popup callback clears and refills the list as a whole,
     * and a non-empty list makes updateStores() pass its results through filterStoreList.
     */
    private final List<String> selectedFilterItems = new ArrayList<>();
    AppUiHelper mAppUiHelper;
    private StorefinderFilterPopupFragment mFilterPopupFragment;
    private CustomDialog mFilterDialog;
    /**
     * Debounce timer for filter changes. It is replaced on every change, so only the last change
     * within one second triggers a reload.
     */
    private Timer mTimer;

    private WindowInsetsCompat lastInsets;

    protected void handleWebserviceError() {
        // Handled by AppUiHelper
    }

    /**
     * Must run after the views are bound and getView() is non-null, otherwise requireNonNull
     * throws. The adapter starts with empty headers and an empty map, so it has no groups until
     * the first updateStoresListAdapter().
     */
    void init() {
        mExpandableListAdapter = new ExpandableListAdapter(getActivity(), new ArrayList<String>(), new HashMap<String, List<REStore>>());
        mListView.setAdapter(mExpandableListAdapter);

        // Opens the detail screen for the tapped store with the current mLocation. Returning false
        // leaves the click unconsumed.
        mListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
            mSelectedStore = (REStore) mExpandableListAdapter.getChild(groupPosition, childPosition);
            StoreDetailActivity_.intent(getActivity())
                    .mStore(mSelectedStore)
                    .mLocation(mLocation)
                    .startForResult(REQUEST_CODE_STORE_DETAILS);
            return false;
        });

        initSearchTextWatcher();
        setClearSearchTextListener();

        View view = Objects.requireNonNull(getView());
        // Records the latest insets in lastInsets and passes them on unchanged to the default
        // handling.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            if (insets != lastInsets) {
                lastInsets = insets;
            }
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
        // Requests a fresh insets dispatch so the listener above receives the current insets.
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    protected void updateStores() {
        try {
            // mStores always keeps the unfiltered query result. Only the list that is shown is
            // narrowed by the selected filter items.
            mStores = mReDataManager.getStoresBySearchText(mSearchText.getText().toString(), mLocation);
            if (selectedFilterItems.size() > 0) {
                updateStoresListAdapter(mDataManager.filterStoreList(mStores, selectedFilterItems, mLocation));
            } else {
                updateStoresListAdapter(mStores);
            }
        } catch (final Exception e) {
            // If the fragment is no longer attached, the error is dropped. Otherwise the helper
            // shows it in popup_container, with a retry that calls updateStores() again.
            if (!isAdded() || isDetached()) {
                return;
            }

            mAppUiHelper.handleWebserviceError(e, (dialog, id) -> updateStores(), R.id.popup_container);
        }
    }

    /**
     * The early check skips posting at all. The posted block checks isAdded() again because the
     * fragment may detach before it runs. A null list leaves the current contents unchanged.
     */
    protected void updateStoresListAdapter(List<REStore> storesList) {
        if (!isAdded()) {
            return;
        }

        mListView.post(() -> {
            if (storesList != null) {
                if (!isAdded()) {
                    return;
                }

                // The LinkedHashMap keeps favorites ahead of all stores in header order. Example:
                // 5 stores with 2 favorites give headers [favorites, all] with 2 and 3 children.
                // With no favorites only [all] remains, and an empty input gives no groups, so the
                // no-stores message shows.
                LinkedHashMap<String, List<REStore>> storeGroupMap = new LinkedHashMap<>();
                List<REStore> favoriteList = new ArrayList<>();
                List<REStore> allStoreList = new ArrayList<>();

                for (REStore store : storesList) {
                    if (store.isFavorite()) {
                        favoriteList.add(store);
                    } else {
                        allStoreList.add(store);
                    }
                }

                if (!favoriteList.isEmpty()) {
                    storeGroupMap.put(getString(StoreGroup.FAVORITES.getResourceId()), favoriteList);
                }

                if (!allStoreList.isEmpty()) {
                    storeGroupMap.put(getString(StoreGroup.ALL.getResourceId()), allStoreList);
                }

                // Building the header list from keySet makes header index i match the map order
                // that getGroup and getChild rely on.
                List<String> headers = new ArrayList<>(storeGroupMap.keySet());
                mExpandableListAdapter.updateData(headers, storeGroupMap);

                // Every group is expanded so the stores show without the user tapping a header.
                for (int i = 0; i < headers.size(); i++) {
                    mListView.expandGroup(i);
                }

                // Calls the adapter's override, which also switches visibility between the list
                // and the no-stores text.
                mExpandableListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Children are found by header title: mListDataHeader gives the group order and mListDataChild
     * maps each title to its stores, so every header needs an entry in the map.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Only if BaseExpandableListAdapter.getGroupCount() is at least 2, the groups
         * (favorites and all) are displayed as headings in the ListView together with the stores,
         * otherwise just a list of stores is displayed
         */
        private static final int GROUP_COUNT_TO_DISPLAY = 2;

        private Context mContext;
        private List<String> mListDataHeader; // header titles
        // child data in format of header title, stores
        private HashMap<String, List<REStore>> mListDataChild;

        ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<REStore>> listDataChild) {
            mContext = context;
            mListDataHeader = listDataHeader;
            mListDataChild = listDataChild;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mListDataChild.get(mListDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mListDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mListDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // With fewer than two groups the header is an empty FrameLayout, so the list looks
            // flat. For example, when no store is a favorite there is only the all group and no
            // visible heading.
            if (getGroupCount() < GROUP_COUNT_TO_DISPLAY) {
                return new FrameLayout(mContext);
            } else {
                String headerTitle = (String) getGroup(groupPosition);
                // A recycled FrameLayout placeholder from the one-group case is not reused as a
                // header; a header cell is inflated instead.
                if (convertView == null || (convertView instanceof FrameLayout)) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.cell_storefinder_group, parent, false);
                }


                TextView groupText = convertView.findViewById(R.id.cell_storefinder_group_title);

                groupText.setText(headerTitle);

                ExpandableListView elv = (ExpandableListView) parent;
                // Re-expands the group each time its header is drawn, so groups stay open.
                elv.expandGroup(groupPosition);

                return convertView;
            }
        }

        /**
         * Swaps the backing data without notifying the list. The caller must call
         * notifyDataSetChanged afterwards, as updateStoresListAdapter does.
         */
        void updateData(List<String> listDataHeader, HashMap<String, List<REStore>> listDataChild) {
            mListDataHeader = listDataHeader;
            mListDataChild = listDataChild;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // BaseExpandableListAdapter.isEmpty() is true when there are no groups, and in that
            // case the no-stores text replaces the list.
            if (mExpandableListAdapter.isEmpty()) {
                mErrorNoStores.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mErrorNoStores.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // all childs are always clickable
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.cell_storefinder, parent, false);
            }

            TextView storeAddress = convertView.findViewById(R.id.cell_storefinder_address);
            TextView storeDistance = convertView.findViewById(R.id.cell_storefinder_distance);
            TextView storeName = convertView.findViewById(R.id.cell_storefinder_merkur_title);

            // The color selectors are set again on every bind, including on recycled rows.
            storeAddress.setTextColor(getResources().getColorStateList(R.color.selector_text_grey_white));
            storeDistance.setTextColor(getResources().getColorStateList(R.color.selector_text_green_white));
            storeName.setTextColor(getResources().getColorStateList(R.color.selector_text_green_white));

            REStore store = (REStore) getChild(groupPosition, childPosition);
            final String distance = REStorefinder.formatDistance(store.getDistance());
            final String address = store.getCity() + ", " + store.getStreet();

            storeName.setVisibility(View.VISIBLE);

            int distanceVisibility;
            // A distance of exactly 0 hides the distance view. The formatted text is still set, so
            // a recycled row holds a hidden value.
            if (store.getDistance() == 0) {
                distanceVisibility = View.GONE;
            } else {
                distanceVisibility = View.VISIBLE;
            }
            storeDistance.setVisibility(distanceVisibility);
            storeAddress.setText(address);
            storeDistance.setText(distance);

            // Every bind applies 10dp of horizontal padding and 20dp of top padding, each
            // converted to pixels through DisplayUtil.
            int padding = DisplayUtil.dpiToPx(MerkurApplication_.getInstance(), 10);
            convertView.setPadding(padding, DisplayUtil.dpiToPx(MerkurApplication_.getInstance(), 20), padding, 0);

            return convertView;
        }
    }

    private void initSearchTextWatcher() {
        // Both search callbacks ignore any store list passed in and reload through updateStores(),
        // which reads the current text and location itself.
        new SearchTextWatcher(mSearchText) {

            @Override
            public void searchStarted(List<REStore> stores) {
                updateStores();
            }

            @Override
            public void noSearchStarted() {
                updateStores();
            }

            @Override
            public Location getLocation() {
                return mLocation;
            }

            @Override
            public void handleDeleteButton(int actualLength) {
                // An empty field loses all its compound drawables. Otherwise a right-side clear
                // icon is added only if none is present, so typing more does not rebuild it.
                if (actualLength == 0) {
                    mSearchText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if (mSearchText.getCompoundDrawables()[2] == null) {
                    Drawable clearIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete);
                    Bitmap originalBitmap = ((BitmapDrawable) Objects.requireNonNull(clearIcon)).getBitmap();

                    //Scale the bitmap down to 75% of the drawable's intrinsic height
                    final int scaleTo = (int) (clearIcon.getIntrinsicHeight() * 0.75);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaleTo, scaleTo, true);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                    mSearchText.setCompoundDrawablesWithIntrinsicBounds(null, null, bitmapDrawable, null);
                }
            }
        };
    }

    private void setClearSearchTextListener() {
        mSearchText.setOnTouchListener(new View.OnTouchListener() {
            // Index 2 is the right drawable in the order left, top, right, bottom that
            // getCompoundDrawables returns.
            final int indexDrawableRight = 2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawableRight = mSearchText.getCompoundDrawables()[indexDrawableRight];
                    if (drawableRight != null) {
                        // Calculate the x coordinate of the left border of the right drawable
                        final int RIGHT_BORDER = mSearchText.getRight() - drawableRight.getBounds().width() - 20; // The 20 widens the touchable area by 20 pixels to the left

                        // A release at or to the right of the border clears the text and consumes
                        // the event. Every other touch returns false, so normal editing and cursor
                        // placement still work.
                        if (event.getRawX() >= RIGHT_BORDER) {
                            //delete text on click to compound drawable at right side
                            mSearchText.setText("");
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    void onFilterButtonClicked() {
        showFilterPopup();
    }

    /**
     * Built lazily on the first filter click, because it needs the measured heights of the list,
     * the search bar and the parent tab host. These values are fixed from that first call.
     * getParentFragment() must be a StorefinderFragment, or the cast throws.
     */
    private void initFilterPopup() {
        FragmentActivity activity = requireActivity();

        // The popup must not be higher than the list minus 45dp
        final int maxHeight = mListView.getHeight() - DisplayUtil.dpiToPx(activity, 45);
        mFilterPopupFragment = StorefinderFilterPopupFragment_.builder().mMaxHeight(maxHeight).build();
        // Copies the chosen items, switches the button icon to show whether any filter is active,
        // and schedules a debounced reload instead of reloading at once.
        mFilterPopupFragment.setFilterPopupListener(filterItems -> {
            selectedFilterItems.clear();
            selectedFilterItems.addAll(filterItems);

            if (!selectedFilterItems.isEmpty()) {
                mFilterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter_active, 0, 0, 0);
            } else {
                mFilterButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter, 0, 0, 0);
            }

            setTimerForFilter();
        });

        int topOffset = mSearchLayoutAnchor.getHeight();
        int bottomOffset = ((StorefinderFragment) Objects.requireNonNull(getParentFragment())).getHeightOfTabHost();

        mFilterDialog = CustomDialog_.builder()
                .mTopOffset(topOffset)
                .mBottomOffset(bottomOffset)
                .build();
        mFilterDialog.setDialogContent(mFilterPopupFragment);
    }

    private void showFilterPopup() {
        if (mFilterDialog == null) {
            initFilterPopup();
        }

        // The current selection is pushed into the popup before every show, so it matches
        // selectedFilterItems.
        mFilterPopupFragment.setSelectedFilterList(selectedFilterItems);

        mFilterDialog.setShowsDialog(true);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag lookup and the isAdded check keep repeated clicks from showing the dialog twice.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_STORES_FILTER) == null && !mFilterDialog.isAdded()) {
            mFilterDialog.show(getChildFragmentManager(), FRAGMENT_TAG_STORES_FILTER);
        }
    }

    private void setTimerForFilter() {
        //Cancel currently running timer and tasks, to reset delay
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = new Timer();
        mTimer.schedule(new FilterTask(), 1000);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_MarktsucheListe));
    }

    /**
     * Runs on the Timer's own thread, so it posts updateStores() to the list view rather than
     * calling it directly.
     */
    private class FilterTask extends TimerTask {
        @Override
        public void run() {
            mListView.post(() -> updateStores());
        }
    }
}
