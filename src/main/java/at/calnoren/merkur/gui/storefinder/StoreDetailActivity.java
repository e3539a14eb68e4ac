/*
 * Shows one store, mStore: a map with a marker, the title and address, the store and restaurant
 * opening hours, a grid of feature icons, and buttons for favourite, phone and route. afterViews
 * fills every view from mStore, so mStore and the view fields must be set before it runs. Opening
 * hours arrive as semicolon-separated day/hour pairs and become one inflated row per pair; text
 * that does not split into at least two parts is shown as is. Toggling the favourite is saved
 * through mReDataManager, and the menu icon and a toast then show the new state. Each onResume
 * sends a tracking event.
 */
package at.calnoren.merkur.gui.storefinder;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.calnoren.merkur.application.MerkurApplication;
import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.extensions.StringExtensionsKt;
import at.calnoren.merkur.gui.base.BaseActivity;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.common.AppDialogs;
import at.calnoren.merkur.gui.entities.StoreDetailListEntry;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.legacy.interfaces.util.Log;
import at.calnoren.merkur.util.tracking.ScreenInfo;
import at.calnoren.merkur.util.tracking.TrackingEvent;
import at.lordenex.merkurapp.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class StoreDetailActivity extends BaseActivity {

    REDataManager mReDataManager;
    /**
     * Read by onResume, onCreateOptionsMenu, afterViews and every click handler, so it must be
     * non-null before any of them runs.
     */
    REStore mStore;
    MerkurApplication mApplicaiton;
    /**
     * When null, the route link carries only the destination.
     */
    Location mLocation;

    /**
     * Stays null until the map fragment reports that it is ready.
     */
    private GoogleMap mMap;
    private ArrayAdapter<StoreDetailListEntry> mFeaturesGridViewAdapter;

    /**
     * updateFavoriteButton dereferences this, so it must be assigned by the time the options menu
     * is created.
     */
    MenuItem mFavoriteButton;

    TextView mTxtTitle, mTxtAddress;
    GridView mFeaturesGridView;
    ScrollView mScrollView;
    LinearLayout mStoreOpeningHours;
    Button mButtonPhone;
    Button mButtonRoute;

    TextView mStoreOpeningHoursTxt;

    LinearLayout mRestaurantOpeningHours;
    TextView mRestaurantOpeningHoursTxt;
    LinearLayout mRestaurantOpeningHoursContainer;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends one event carrying the store's unique id.
        mMerkurTracker.onEventGoogleAnalytics(getScreenTrackingInfo(),
                new TrackingEvent(getString(R.string.tracking_action_id_Marktsuche), mStore.getUniqueId(),
                        getString(R.string.tracking_label_click)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets the icon from the current favourite state before the menu is built.
        updateFavoriteButton();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setupActionbar() {
        super.setupActionbar();
        getActionBarView().setTitle(getString(R.string.store_detail_title));
        getActionBarView().setIcon(R.drawable.ic_nav_storefinder);
    }

    void afterViews() {

        // Without this map fragment in the layout, the map setup is skipped and the other views
        // still get filled.
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_store_detail_map);
        if (map != null) {
            map.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    //Set Map
                    mMap = googleMap;
                    mMap.setBuildingsEnabled(false);
                    mMap.setTrafficEnabled(false);
                    mMap.setIndoorEnabled(false);
                    // The marker and camera both use the store's coordinates; zoom level 13 is
                    // fixed.
                    LatLng location = new LatLng((mStore.getLatitude()), (mStore.getLongitude()));
                    mMap.addMarker(new MarkerOptions()
                            .position(location)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_storelocator)));
                    //Set Zoom
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13.0f));
                }
            });
        }

        mTxtTitle.setText(String.format(getString(R.string.store_detail_merkur_markt), mStore.getCity()));
        mTxtAddress.setText(String.format("%s, %s", mStore.getStreet(), mStore.getZip()));

        // With empty store hours, both the store and the restaurant sections are skipped and keep
        // their layout visibility.
        if (!TextUtils.isEmpty(mStore.getOpeningHours())) {
            String decodedOpeninghours = StringExtensionsKt.replaceHTMLEncoding(mStore.getOpeningHours());
            // Example: "Mo-Fr;8-20;Sa;8-18" splits into 4 parts and gives two rows; text without a
            // ';' has 1 part and is shown as plain text.
            String[] openingHoursStrings = decodedOpeninghours.split(";");
            if (openingHoursStrings.length < 2) {
                mStoreOpeningHoursTxt.setVisibility(View.VISIBLE);
                mStoreOpeningHours.setVisibility(View.GONE);
                mStoreOpeningHoursTxt.setText(decodedOpeninghours);

            } else {
                mStoreOpeningHours.setVisibility(View.VISIBLE);
                mStoreOpeningHoursTxt.setVisibility(View.GONE);

                mStoreOpeningHours.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);

                // Stopping at length-1 keeps i+1 in range; with 5 parts, i takes 0 and 2, and the
                // fifth part is ignored.
                for (int i = 0; i < openingHoursStrings.length - 1; i += 2) {

                    // A day field equal to "Restaurant", in any case, ends the store list, so it
                    // and everything after it get no row here.
                    if (openingHoursStrings[i].compareToIgnoreCase("Restaurant") == 0) {
                        break;
                    }

                    String day = openingHoursStrings[i];
                    String hour = openingHoursStrings[i + 1];

                    View view = inflateOpeningHourView(inflater, mStoreOpeningHours, day, hour);
                    mStoreOpeningHours.addView(view);
                }
            }

            // IF STORE HAS RESTAURANT:
            if (mStore.getHasRestaurant() &&
                    mStore.getRestaurantOpeningHours() != null) {

                mRestaurantOpeningHoursContainer.setVisibility(View.VISIBLE);

                String decodedRestaurantOpeninghours = StringExtensionsKt.replaceHTMLEncoding(mStore.getRestaurantOpeningHours());
                String[] restaurantOpeningHoursStrings = decodedRestaurantOpeninghours.split(";");

                if (restaurantOpeningHoursStrings.length < 2) {
                    mRestaurantOpeningHoursTxt.setVisibility(View.VISIBLE);
                    mRestaurantOpeningHours.setVisibility(View.GONE);

                    mRestaurantOpeningHoursTxt.setText(decodedRestaurantOpeninghours);

                } else {
                    mRestaurantOpeningHours.setVisibility(View.VISIBLE);
                    mRestaurantOpeningHoursTxt.setVisibility(View.GONE);
                    mRestaurantOpeningHours.removeAllViews();

                    // The length > 0 test always passes here because length is at least 2; an odd
                    // count, for example 3 parts, hides the whole restaurant container instead of
                    // drawing rows.
                    if (restaurantOpeningHoursStrings.length > 0 && restaurantOpeningHoursStrings.length % 2 == 0) {
                        for (int i = 0; i < restaurantOpeningHoursStrings.length; i += 2) {

                            String day = restaurantOpeningHoursStrings[i];
                            String hour = restaurantOpeningHoursStrings[i + 1];

                            View view = inflateOpeningHourView(getLayoutInflater(), mRestaurantOpeningHours, day, hour);
                            mRestaurantOpeningHours.addView(view);
                        }
                    } else {
                        mRestaurantOpeningHoursContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                mRestaurantOpeningHoursContainer.setVisibility(View.GONE);
            }
        }


        // Cells reuse convertView when one is given and get a 5 dp right padding; a null item
        // leaves the old text and image in place.
        mFeaturesGridViewAdapter = new ArrayAdapter<StoreDetailListEntry>(this, R.layout.cell_storedetail_list) {

            public View getView(int position, View convertView, ViewGroup parent) {

                StoreDetailListEntry entry = getItem(position);

                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = LayoutInflater.from(StoreDetailActivity.this);
                    v = vi.inflate(R.layout.cell_storedetail_list, parent, false);

                }
                ImageView imageView = v.findViewById(R.id.cell_storedetail_list_img);
                TextView textView = v.findViewById(R.id.cell_storedetail_list_txt);

                if (entry != null) {
                    textView.setText(entry.getTxt());
                    imageView.setImageBitmap(entry.getImage());
                }

                v.setPadding(0, 0, DisplayUtil.dpiToPx(MerkurApplication_.getInstance(), 5), 0);
                return v;
            }

            //Rows are not selectable
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };

        // The adapter must be attached before loadList, which adds entries to it.
        mFeaturesGridView.setAdapter(mFeaturesGridViewAdapter);

        loadList();

        // Posting delays the scroll until after the pending layout pass, so the screen opens at
        // the top even after the content grows.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
                mScrollView.pageScroll(ScrollView.FOCUS_UP);
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        //Adapt Height of map (that map always occupies the full screen height
        setMaximumMapFragemntHeight();
    }

    /**
     * Grows the map once so the map container plus the scroll content fill the root. Example: root
     * 1800 px, map container 600 px, scroll child 900 px gives content 1500 px, so a map height of
     * 400 becomes 1800 - 1500 + 400 = 700.
     */
    private void setMaximumMapFragemntHeight() {
        //Adapt Height of map (that map always occupies the full screen height
        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_store_detail_map);
        // Nothing happens when the fragment or its view does not exist yet.
        if (mapFrag != null && mapFrag.getView() != null) {
            mapFrag.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //Now we can retrieve all the width and height of the Views

                    int mapcontainerHeight = ((LinearLayout) findViewById(R.id.activity_store_detail_mapcontainer)).getMeasuredHeight();
                    int rootHeight = ((RelativeLayout) findViewById(R.id.activity_store_detail_root_layout)).getMeasuredHeight();
                    int contentHeight = mapcontainerHeight + mScrollView.getChildAt(0).getHeight();
                    // The map only grows: when the content already fills or passes the root
                    // height, the height stays as it is.
                    if (contentHeight < rootHeight) {
                        ViewGroup.LayoutParams params = mapFrag.getView().getLayoutParams();
                        int mapHeightOld = params.height;
                        params.height = rootHeight - contentHeight + mapHeightOld;
                        Log.d(this.getClass().toString(), "Adapting MAP height from " + mapHeightOld + " to " + params.height);
                        mapFrag.getView().setLayoutParams(params);
                        mapFrag.getView().requestLayout();
                    }

                    ViewTreeObserver obs = mapFrag.getView().getViewTreeObserver();
                    // Removing the listener after the first layout keeps the adjustment one-shot;
                    // the requestLayout above would otherwise fire it again.
                    obs.removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Inflates one day/hour row with attachToRoot false, so the caller must add it to the parent.
     */
    private View inflateOpeningHourView(LayoutInflater inflater, ViewGroup parent, String day, String hour) {
        View rowView = inflater.inflate(R.layout.cell_store_detail_opening_hour, parent, false);
        TextView textViewDay = rowView.findViewById(R.id.cell_store_detail_opening_hour_day);
        TextView textViewHour = rowView.findViewById(R.id.cell_store_detail_opnening_hour_hour);
        textViewDay.setText(day);
        textViewHour.setText(hour);
        return rowView;
    }

    private void loadList() {

        // Only features the store has are added, always in this order: fish, wine, meat,
        // restaurant, parking, charging station, e-car rental.
        ArrayList<StoreDetailListEntry> entries = new ArrayList<StoreDetailListEntry>();
        if (mStore.getFreshFish()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_fish), BitmapFactory.decodeResource(getResources(), R.drawable.ic_fisch)));
        }
        if (mStore.getHasWine()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_wine), BitmapFactory.decodeResource(getResources(), R.drawable.ic_wein)));
        }
        if (mStore.getHasMeat()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_meat), BitmapFactory.decodeResource(getResources(), R.drawable.ic_fleisch)));
        }
        if (mStore.getHasRestaurant()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_restaurant), BitmapFactory.decodeResource(getResources(), R.drawable.ic_restaurant)));
        }
        if (mStore.getHasParkingArea()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_parkingarea), BitmapFactory.decodeResource(getResources(), R.drawable.ic_parkplatz)));
        }
        if (mStore.getHasEFillingStation()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_efillingstation), BitmapFactory.decodeResource(getResources(), R.drawable.ic_tankstelle)));
        }
        if (mStore.getHasECarRental()) {
            entries.add(new StoreDetailListEntry(getString(R.string.store_has_eauto_rental), BitmapFactory.decodeResource(getResources(), R.drawable.ic_e_auto)));
        }

        for (StoreDetailListEntry entry : entries) {
            mFeaturesGridViewAdapter.add(entry);
        }

        // Sets the grid to 25 dp for each started pair of entries: 5 entries give ceil(2.5) = 3,
        // so 75 dp, and 0 entries give 0.
        mFeaturesGridView.getLayoutParams().height = DisplayUtil.dpiToPx(MerkurApplication_.getInstance(), (int) Math.ceil((float) entries.size() / 2) * 25);
        mFeaturesGridViewAdapter.notifyDataSetChanged();
    }

    protected void onFavoriteButtonClick() {
        // The flipped state is saved first, and the icon and toast then read it back, so both show
        // the new value.
        mStore.setFavorite(!mStore.isFavorite());
        mReDataManager.updateStore(mStore);
        updateFavoriteButton();
        Toast.makeText(this, mStore.isFavorite() ? getString(R.string.store_detail_toast_favorite_added) : getString(R.string.store_detail_toast_favorite_removed), Toast.LENGTH_SHORT).show();
    }

    private void updateFavoriteButton() {
        if (mStore.isFavorite()) {
            mFavoriteButton.setIcon(R.drawable.ic_nav_favorite_active);
        } else {
            mFavoriteButton.setIcon(R.drawable.ic_nav_favorite);
        }
    }

    protected void onPhoneButtonClicked() {
        String phoneNumber = null;
        String phonePrefix = mStore.getPhonePrefix();
        String phonenumber = mStore.getPhonenumber();
        if (phonePrefix != null && phonenumber != null) {
            // Spaces are removed from both parts: prefix "0 1" and number "234 5" give
            // "tel:012345"; if either part is null, the number stays null.
            phoneNumber = "tel:" + phonePrefix.replace(" ", "") + phonenumber.replace(" ", "");
        }

        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // The dialer opens only when a number was built and an app handles ACTION_DIAL; otherwise
        // a dialog shows the prefix and number joined by a space.
        if (phoneNumber == null || callIntent.resolveActivity(getPackageManager()) == null) {
            AppDialogs.showTextDialog(this, getString(R.string.service_line_no_phone_popup_title), getString(R.string.service_line_no_phone_popup_message, mStore.getPhonePrefix() + " " + mStore.getPhonenumber()));
        } else {
            callIntent.setData(Uri.parse(phoneNumber));
            startActivity(callIntent);
        }
    }

    protected void onRouteButtonClicked() {
        Uri mapsAppIntentUri;

        // With a known location the link gives both start and destination; otherwise only the
        // destination, and the maps app picks the start.
        if (mLocation != null) {
            mapsAppIntentUri = Uri.parse(String.format("https://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s"
                    , mLocation.getLatitude(), mLocation.getLongitude(),
                    mStore.getLatitude(), mStore.getLongitude()));
        } else {
            mapsAppIntentUri = Uri.parse(String.format("https://maps.google.com/maps?daddr=%s,%s",
                    mStore.getLatitude(), mStore.getLongitude()));
        }

        Intent mapsAppIntent = new Intent(Intent.ACTION_VIEW, mapsAppIntentUri);
        startActivity(mapsAppIntent);
    }

    @Override
    public ScreenInfo getScreenTrackingInfo() {
        return new ScreenInfo(getString(R.string.tracking_screen_id_MarktSucheDetail));
    }

}
