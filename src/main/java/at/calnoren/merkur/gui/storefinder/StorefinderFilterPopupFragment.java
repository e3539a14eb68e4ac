/*
 * Shows a popup list of store-feature filters and tracks which ones the user has switched on. On
 * creation it scans every store from the data manager and keeps a label only for features that
 * some store offers. Once views are bound, an adapter draws selected labels white on green and the
 * rest with the default selector, and each row click toggles that label in the selection. After
 * every toggle a copy of the selection goes to the registered listener, if one is set. Selection
 * is matched by label text, so any list given to setSelectedFilterList must use the same localized
 * strings.
 */
package at.calnoren.merkur.gui.storefinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

public class StorefinderFilterPopupFragment extends Fragment {
    public interface FilterPopupListener {
        /**
         * Receives a fresh copy of the selection after each toggle, so the receiver may keep or
         * change it without touching the popup's own state.
         */
        void filterChanged(List<String> selectedFilterList);
    }

    /**
     * Upper bound in pixels for the list height, read from the fragment arguments before onCreate
     * runs.
     */
    @FragmentArg
    int mMaxHeight;

    @Bean
    REDataManager mReDataManager;

    @ViewById(R.id.fragment_popup_storefinder_filter_list_view)
    ListView mFilterListView;

    private FilterPopupListener mFilterPopupListener;
    /**
     * Localized labels of the offered filters in a fixed order: fish, meat, restaurant, parking,
     * e-charging, e-car rental. It is also the adapter's backing list.
     */
    private List<String> mFilterList = new ArrayList<>();
    private ArrayAdapter<String> mFilterAdapter;
    /**
     * Selected labels, compared by string equality against entries of mFilterList.
     */
    private List<String> mSelectedFilterList = new ArrayList<>();

    public void setFilterPopupListener(FilterPopupListener filterPopupListener) {
        this.mFilterPopupListener = filterPopupListener;
    }

    /**
     * Copies the caller's list, so later changes on either side stay separate. It does not refresh
     * the adapter, so rows show the new state only when they are next drawn.
     */
    public void setSelectedFilterList(List<String> selectedFilterList) {
        this.mSelectedFilterList = new ArrayList<>(selectedFilterList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so mFilterList is already filled when afterViews builds the
        // adapter; mReDataManager must be injected by this point.
        loadAvailableFilters();
    }

    // Offers only the filters that at least one store supports
    protected void loadAvailableFilters() {
        boolean hasFish = false;
        boolean hasMeat = false;
        boolean hasRestaurant = false;
        boolean hasParkingArea = false;
        boolean hasEFillingStation = false;
        boolean hasECarRental = false;

        List<REStore> rawStoreList = mReDataManager.getAllStores(null);
        // A flag turns true as soon as any store reports the feature; for example, one restaurant
        // among ten stores still offers the restaurant filter. With no stores every flag stays
        // false and the list ends empty.
        for (REStore store : rawStoreList) {
            hasFish = hasFish || store.getFreshFish();
            hasMeat = hasMeat || store.getHasMeat();
            hasRestaurant = hasRestaurant || store.getHasRestaurant();
            hasParkingArea = hasParkingArea || store.getHasParkingArea();
            hasEFillingStation = hasEFillingStation || store.getHasEFillingStation();
            hasECarRental = hasECarRental || store.getHasECarRental();
        }

        // Clearing reuses the same list instance the adapter holds, so calling this again does not
        // add duplicate entries.
        mFilterList.clear();
        if (hasFish) mFilterList.add(getString(R.string.store_has_fish));
        if (hasMeat) mFilterList.add(getString(R.string.store_has_meat));
        if (hasRestaurant) mFilterList.add(getString(R.string.store_has_restaurant));
        if (hasParkingArea) mFilterList.add(getString(R.string.store_has_parkingarea));
        if (hasEFillingStation) mFilterList.add(getString(R.string.store_has_efillingstation));
        if (hasECarRental) mFilterList.add(getString(R.string.store_has_eauto_rental));
    }

    @AfterViews
    void afterViews() {
        mFilterAdapter = new ArrayAdapter<String>(getActivity(), R.layout.cell_storefinder_filter, mFilterList) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                String currentFilter = mFilterList.get(position);
                // Reuses a recycled row when one is passed in and inflates a new one only
                // otherwise.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.cell_storefinder_filter, parent, false);
                }

                TextView filterTextView = convertView.findViewById(R.id.cell_storefinder_filter_text);
                filterTextView.setText(currentFilter);

                // Both branches set background and text color because a recycled row may still
                // carry the other state.
                if (mSelectedFilterList.contains(currentFilter)) {
                    convertView.setBackgroundColor(getResources().getColor(R.color.green));
                    filterTextView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    convertView.setBackgroundResource(R.drawable.selector_list);
                    filterTextView.setTextColor(getResources().getColorStateList(R.color.selector_text_grey_white));
                }

                return convertView;
            }
        };
        mFilterListView.setAdapter(mFilterAdapter);

        // Treats each row as 51 converted through DisplayUtil.dpiToPx; if that gives 153, six
        // filters need 918, which exceeds a limit of 600, so the list is capped at 600 and
        // scrolls. Otherwise it keeps its layout height.
        if (mFilterAdapter.getCount() * DisplayUtil.dpiToPx(getActivity(), 51) > mMaxHeight) {
            mFilterListView.getLayoutParams().height = mMaxHeight;
        }

        // Toggles the tapped label: removes it if selected, otherwise adds it.
        mFilterListView.setOnItemClickListener((adapterView, view, i, l) -> {
            String filter = mFilterList.get(i);
            if (mSelectedFilterList.contains(filter)) {
                mSelectedFilterList.remove(filter);
            } else {
                mSelectedFilterList.add(filter);
            }

            // Redraws the rows so their colors match the new selection.
            mFilterAdapter.notifyDataSetChanged();

            if (mFilterPopupListener != null) {
                mFilterPopupListener.filterChanged(new ArrayList<>(mSelectedFilterList));
            }
        });
    }
}
