/*
 * Popup content that lists nine regions with icons for the user to pick from. onCreate fills the
 * list, and afterViews binds it to the list view, highlighting the row whose name equals the
 * initial value. A tap can store the name as the default leaflet region, then reports it to the
 * dismiss listener and closes the enclosing CustomDialog. The setters must be called before the
 * list is used, because the adapter and the click handler read these fields when they run.
 */
package at.calnoren.merkur.gui.leaflets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.gui.widgets.CustomDialog;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

public class StateLeafletPopupFragment extends Fragment {

    /**
     * Rebuilt in onCreate, which clears it first so a recreated fragment does not list the regions
     * twice.
     */
    private List<StatePopupItem> mStateList = new ArrayList<>();
    private ArrayAdapter<StatePopupItem> mStateAdapter;
    private DismissListener mDismissListener;
    /**
     * When true, the chosen region is also saved through MerkurPreferences.
     */
    private boolean mShouldUseAsDefault = false;
    /**
     * Compared with the display names from the string resources, so it must hold the localized
     * name rather than a key.
     */
    private String mInitialValue = "";
    ListView mStateListView;

    public void setShouldUseInAsDefault(boolean shouldUseAsDefault) {
        mShouldUseAsDefault = shouldUseAsDefault;
    }

    public void setInitialValue(String initialValue) {
        mInitialValue = initialValue;
    }

    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateList.clear();
        mStateList.add(new StatePopupItem(R.drawable.ic_country_vie, getString(R.string.vienna)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_noe, getString(R.string.lower_austria)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_stmk, getString(R.string.styria)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_ooe, getString(R.string.upper_austria)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_knt, getString(R.string.carinthia)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_sbg, getString(R.string.salzburg)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_bgl, getString(R.string.burgenland)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_tir, getString(R.string.tyrol)));
        mStateList.add(new StatePopupItem(R.drawable.ic_country_vbg, getString(R.string.vorarlberg)));
    }

    void afterViews() {
        // Rows are built here because the default ArrayAdapter row would show only the item's
        // toString text.
        mStateAdapter = new ArrayAdapter<StatePopupItem>(getActivity(), R.layout.cell_state, mStateList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                StatePopupItem currentItem = mStateList.get(position);
                View cell = convertView;
                // Recycled rows are reused; both branches below reset the background and text
                // color, so a recycled highlighted row does not keep the green look.
                if (null == cell) {
                    cell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_state, parent, false);

                }

                ImageView icon = cell.findViewById(R.id.cell_state_icon);
                TextView name = cell.findViewById(R.id.cell_state_name);

                icon.setImageResource(currentItem.getIcon());
                name.setText(currentItem.getName());

                if (currentItem.getName().equals(mInitialValue)) {
                    cell.setBackgroundColor(getResources().getColor(R.color.green));
                    name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    cell.setBackgroundResource(R.drawable.selector_list);
                    name.setTextColor(getResources().getColorStateList(R.color.selector_text_grey_white));
                }
                return cell;
            }
        };

        mStateListView.setAdapter(mStateAdapter);
        // The preference is written before the listener is called, so the saved value is already
        // in place when the listener runs; the dialog is dismissed last.
        mStateListView.setOnItemClickListener((adapter, cell, position, id) -> {
            final StatePopupItem selectedItem = mStateList.get(position);

            if (mShouldUseAsDefault) {
                MerkurPreferences.setLeafletState(selectedItem.getName());
            }

            if (mDismissListener != null) {
                mDismissListener.dismissed(selectedItem.getName());
            }

            // The parent fragment is cast to CustomDialog; when there is no parent, the popup
            // stays open.
            CustomDialog parent = (CustomDialog) getParentFragment();
            if (parent != null) {
                parent.dismiss();
            }
        });

    }

    /**
     * Holds the icon drawable id and the display name for one row.
     */
    private class StatePopupItem {
        private int icon;
        private String name;

        public StatePopupItem(int icon, String name) {
            this.icon = icon;
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Receives the chosen display name when a row is tapped.
     */
    public interface DismissListener {
        void dismissed(String chosenValue);
    }
}
