/*
 * Settings screen showing a ListView of SettingItem rows whose contents depend on whether
 * userRepository reports a login. initList rebuilds mSettingsList, and the inner adapter renders
 * each row according to its type. The click listener set in afterViews dispatches to login, a
 * logout confirmation, the default-state screen or the terms screens. onResume and logout both
 * call updateUI, so the list is rebuilt and redrawn each time the screen returns or the login
 * state changes. userRepository is injected in onCreate, which must happen before the first
 * onResume reads it.
 */
package at.calnoren.merkur.gui.more;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.application.MerkurPreferences;
import at.calnoren.merkur.business.repositories.IUserRepository;
import at.calnoren.merkur.gui.base.ActivityInterfaceResolver;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.base.BaseFragment;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.gui.common.AppUiHelper;
import at.calnoren.merkur.gui.entities.SettingItem;
import at.calnoren.merkur.gui.menu.MenuController;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.TrackingEvent;
import at.lordenex.merkurapp.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The class relies on SettingsFragment_ for its view lookup and lifecycle hooks; mSettingListView,
 * mAppUiHelper and mMerkurTracker are only assigned there.
 */
@SuppressWarnings({"unused", "PMD.AvoidDollarSigns"})
public class SettingsFragment extends BaseFragment {
    // region Controls
    ListView mSettingListView;

    AppUiHelper mAppUiHelper;
    // endregion

    //region Dependencies
    @Inject
    IUserRepository userRepository;
    //endregion

    // region Data
    private final SettingsFragment.SettingsAdaper mSettingsArrayAdapter = new SettingsFragment.SettingsAdaper();
    // Row order here is the on-screen order: the click listener and the adapter both index this
    // list directly by position.
    private final List<SettingItem> mSettingsList = new ArrayList<>();
    // endregion

    // region BaseFragment
    void initTitle() {
        setIcon(R.drawable.ic_nav_settings);
        setTitle(getString(R.string.settings));
    }
    // endregion

    // region Android
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependency injection fills userRepository, which initList and logout depend on.
        MerkurApplication_.getInstance().appComponent.inject(this);
        // Starts from RESULT_CANCELED, so the host activity reports cancellation unless something
        // later replaces the result.
        requireActivity().setResult(Activity.RESULT_CANCELED);
    }

    // Rebuilds from scratch on every call. Logged in gives SHAKE, DEFAUL_STATE, LOGOUT,
    // SHOW_TERMS, SHOW_PRIVACY, SHOW_IMPRINT, VERSION, which is seven rows. Logged out gives
    // DEFAUL_STATE, LOGIN and the same four trailing rows, which is six.
    private void initList() {
        mSettingsList.clear();
        if (userRepository.isHafiLoggedIn()) {
            mSettingsList.add(new SettingItem(getString(R.string.settings_shake_effect), SettingItem.SettingItemType.SHAKE));
        }
        mSettingsList.add(new SettingItem(getString(R.string.settings_default_state), SettingItem.SettingItemType.DEFAUL_STATE));
        if (userRepository.isHafiLoggedIn()) {
            mSettingsList.add(new SettingItem(getString(R.string.settings_logout), SettingItem.SettingItemType.LOGOUT));
        } else {
            mSettingsList.add(new SettingItem(getString(R.string.settings_login), SettingItem.SettingItemType.LOGIN));
        }

        mSettingsList.add(new SettingItem(getString(R.string.settings_show_terms), SettingItem.SettingItemType.SHOW_TERMS));
        mSettingsList.add(new SettingItem(getString(R.string.settings_show_privacy), SettingItem.SettingItemType.SHOW_PRIVACY));
        mSettingsList.add(new SettingItem(getString(R.string.settings_show_imprint), SettingItem.SettingItemType.SHOW_IMPRINT));
        mSettingsList.add(new SettingItem(getString(R.string.settings_installed_version), SettingItem.SettingItemType.VERSION));
    }

    private void startTermsActivity(String pKey) {
        // pKey selects which text the terms screen shows, one of the KEY_ constants of
        // SettingsTermsActivity.
        SettingsTermsActivity_.intent(this).key(pKey).start();
    }
    // endregion

    // region Annotations

    public void afterViews() {

        mSettingListView.setAdapter(mSettingsArrayAdapter);
        mSettingListView.setOnItemClickListener((parent, view, position, id) -> {
            // Position maps straight into mSettingsList; row ids are not used, since getItemId
            // always returns 0.
            final SettingItem pItem = mSettingsList.get(position);
            switch (pItem.getType()) {
                case LOGIN:
                    // Returns null when the host activity does not expose a MenuController, in
                    // which case the tap does nothing.
                    final MenuController menuController = ActivityInterfaceResolver.getInterfaceFromObject(getActivity(), MenuController.class);
                    if (menuController != null) {
                        menuController.showMenuItem(R.id.nav_login);
                    }
                    break;
                case LOGOUT:
                    // Logout runs only on the confirming button; the declining button has a null
                    // listener and just closes the dialog.
                    AppDialogs.showTextDialog(getActivity(), getString(R.string.settings_logout_dialog_title),
                            getString(R.string.settings_logout_dialog_text),
                            getString(R.string.settings_logout_dialog_yes), (dialog, which) -> logout(),
                            getString(R.string.settings_logout_dialog_no), null);
                    break;
                case DEFAUL_STATE:
                    // Started without the mForceSelection extra, so the user may leave that screen
                    // without choosing.
                    SettingsDefaultStateActivity_.intent(getContext()).start();
                    break;
                case SHOW_TERMS:
                    startTermsActivity(SettingsTermsActivity.KEY_TERMS);
                    break;
                case SHOW_IMPRINT:
                    startTermsActivity(SettingsTermsActivity.KEY_IMPRINT);
                    break;
                case SHOW_PRIVACY:
                    startTermsActivity(SettingsTermsActivity.KEY_PRIVACY);
                    break;
                // SHAKE and VERSION rows are not handled on click: the shake row changes through
                // its toggle, and the version row only shows text.
                default:
                    break;
            }
        });
    }
    // endregion

    // region Callbacks
    private void logout() {
        mMerkurTracker.onEvent(this, new TrackingEvent(getString(R.string.tracking_action_id_Logout), getString(R.string.tracking_action_id_Logout), getString(R.string.tracking_label_click)));
        // After the repository logs out, the shake effect is turned off on the host activity, but
        // only while the fragment is attached, because requireActivity would throw otherwise.
        userRepository.logout();
        if (isAdded()) {
            ((BaseActivity) requireActivity()).setShakeEffectEnabled(false);
        }
        // Rebuilds the rows so they reflect the repository's login state after logout.
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, which picks up changes made elsewhere, such as a default
        // state chosen on SettingsDefaultStateActivity.
        updateUI();
    }

    private void updateUI() {
        initList();
        // The adapter reads mSettingsList live, so it must be told the list changed before the
        // ListView redraws.
        mSettingsArrayAdapter.notifyDataSetChanged();
    }
    // endregion

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_Einstellungen));
    }

    // region Adapter
    private class SettingsAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            return mSettingsList.size();
        }

        @Override
        public SettingItem getItem(final int position) {
            return mSettingsList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Every row reports id 0; nothing here relies on item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final SettingItem pItem = getItem(position);

            ViewHolder holder;
            // Standard holder pattern: child views are looked up once per inflated row, then
            // recovered from the tag when the ListView hands back a recycled row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_settings, parent, false);
                holder = new ViewHolder();

                holder.view = convertView.findViewById(R.id.cell_settings_root_layout);
                holder.icon = convertView.findViewById(R.id.cell_settings_icon);
                holder.arrow = convertView.findViewById(R.id.cell_settings_arrow);
                holder.info = convertView.findViewById(R.id.cell_settings_info);
                holder.title = convertView.findViewById(R.id.cell_settings_title);
                holder.text = convertView.findViewById(R.id.cell_settings_text);
                holder.compoundButton = convertView.findViewById(R.id.cell_settings_toggle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(pItem.getTitle());

            String version = ""; //$NON-NLS-1$
            try {
                final Activity activity = requireActivity();
                // Combines versionName and versionCode, so a versionName of 3.2 with versionCode
                // 45 shows as 3.2.45. If the package lookup fails, version stays empty. It is
                // computed for every row, but only the VERSION row displays it.
                version = activity.getPackageManager().getPackageInfo(activity.getApplicationInfo().packageName, 0).versionName;
                version += "." + activity.getPackageManager().getPackageInfo(activity.getApplicationInfo().packageName, 0).versionCode; //$NON-NLS-1$
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Every optional view is reset before the type-specific switch, because a recycled row
            // may still show the previous type's toggle, arrow or info text.
            holder.text.setText(""); //$NON-NLS-1$
            holder.info.setText(""); //$NON-NLS-1$
            holder.compoundButton.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
            holder.info.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
            holder.title.setTextAppearance(getContext(), R.style.TextAppearance_Merkur_ListText);
            holder.info.setTextAppearance(getContext(), R.style.TextAppearance_Merkur_ListText_Green);

            final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) holder.view.getLayoutParams();
            // Fixed row height of 65 dp converted to pixels for the current display.
            lp.height = DisplayUtil.dpiToPx(requireContext(), 65);
            holder.view.setLayoutParams(lp);

            switch (pItem.getType()) {
                case DEFAUL_STATE:
                    // The stored default state is shown only when one has been chosen; otherwise
                    // the info view stays hidden.
                    if (MerkurPreferences.getLeafletState() != null) {
                        holder.info.setVisibility(View.VISIBLE);
                        holder.info.setText(MerkurPreferences.getLeafletState());
                    }
                    holder.arrow.setVisibility(View.VISIBLE);
                    break;
                case SHAKE:
                    holder.compoundButton.setVisibility(View.VISIBLE);
                    holder.compoundButton.setChecked(MerkurPreferences.getUseShakeEffect());
                    // Changing the toggle stores the new choice, records that the shake question
                    // has been answered, and applies the setting to the host activity if the
                    // fragment is still attached.
                    holder.compoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        MerkurPreferences.setUseShakeEffect(isChecked);
                        MerkurPreferences.setAskedForShake(true);
                        if (isAdded()) {
                            ((BaseActivity) requireActivity()).setShakeEffectEnabled(isChecked);
                        }
                    });
                    break;
                case LOGIN:
                    holder.arrow.setVisibility(View.VISIBLE);
                    break;
                case LOGOUT:
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.info.setVisibility(View.VISIBLE);
                    // The logout row also shows the stored email address as info text.
                    holder.info.setText(MerkurPreferences.getEmailAddress());
                    break;
                case VERSION:
                    holder.text.setVisibility(View.VISIBLE);
                    holder.text.setText(version);
                    break;
                case SHOW_TERMS:
                case SHOW_IMPRINT:
                case SHOW_PRIVACY:
                    holder.arrow.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Caches the cell's child views for one inflated row and is stored as the row's tag.
         */
        class ViewHolder {
            LinearLayout view;
            ImageView icon;
            ImageView arrow;
            TextView info;
            TextView title;
            TextView text;
            CompoundButton compoundButton;
        }
    }
    // endregion
}
