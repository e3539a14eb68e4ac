/*
 * Draws the map markers for stores and store clusters in place of the library's default look. The
 * constructor builds three icon generators once. One draws a plain store marker, one draws a
 * marker with a distance label, and one draws a numbered circle for clusters. The distance text
 * view and the colored circle drawable are shared and changed before each icon is drawn, so their
 * values must be set right before `makeIcon`. Cluster bitmaps are cached per bucket, so each
 * bucket is drawn once.
 */
package at.calnoren.merkur.util.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.calnoren.merkur.legacy.interfaces.entities.REStore;
import at.calnoren.merkur.legacy.interfaces.storefinder.REStorefinder;
import at.lordenex.merkurapp.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

public class CustomClusterRenderer extends DefaultClusterRenderer<REStore> {

	private static final int CLUSTER_STROKE_WIDTH = 2;

	private static final float CLUSTER_CONTENT_PADDING = 12;

	private IconGenerator mIconGenerator;

	private IconGenerator mClusterIconGenerator;

	private IconGenerator mIconDistanceGeneratore;

	private TextView mDistanceText;

	private Context mContext;

	private ShapeDrawable mColoredCircleBackground;

	private SparseArray<BitmapDescriptor> mClusterIcons;

	public CustomClusterRenderer(
			Context context, GoogleMap map, ClusterManager<REStore> clusterManager) {
		super(context, map, clusterManager);

		mContext = context;

		mIconGenerator = new IconGenerator(context);
		// With a null background only the inflated layout appears in the bitmap, with nothing
		// drawn behind it.
		mIconGenerator.setContentView(View.inflate(mContext, R.layout.widget_storefinder_marker, null));
		mIconGenerator.setBackground(null);

		mIconDistanceGeneratore = new IconGenerator(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View markerDistance = inflater.inflate(R.layout.widget_storefinder_marker_distance, null);
		// Kept so the distance branch can change the label text on this same inflated view before
		// each icon is drawn.
		mDistanceText = markerDistance.findViewById(R.id.widget_storefinder_marker_distance_textview);
		mIconDistanceGeneratore.setContentView(markerDistance);
		mIconDistanceGeneratore.setBackground(null);

		mClusterIconGenerator = new IconGenerator(mContext);
		mClusterIconGenerator.setContentView(makeSquareTextView(mContext));
		mClusterIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
		mClusterIconGenerator.setBackground(makeClusterBackground());

		mClusterIcons = new SparseArray<>();
	}

	private SquareTextView makeSquareTextView(Context context) {
		SquareTextView squareTextView = new SquareTextView(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		squareTextView.setLayoutParams(layoutParams);
		squareTextView.setId(com.onesignal.R.id.text);
		// Padding of 12 dp turned into pixels, e.g. at density 2.0 it is 24 px on each side.
		int paddingPx = (int) (CLUSTER_CONTENT_PADDING * mContext.getResources().getDisplayMetrics().density);
		squareTextView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		return squareTextView;
	}

	private LayerDrawable makeClusterBackground() {
		// Kept in a field so each cluster bucket can recolor it before its icon is drawn.
		mColoredCircleBackground = new ShapeDrawable(new OvalShape());
		ShapeDrawable outline = new ShapeDrawable(new OvalShape());
		outline.getPaint().setColor(0x80ffffff);

		// Layer 0, the half-transparent white outline, is drawn first and lies under the colored
		// circle.
		LayerDrawable background = new LayerDrawable(new Drawable[]{outline, mColoredCircleBackground});
		// The cast applies to density before the multiply, so density 1.5 gives (int) 1.5 * 2 = 2
		// px.
		int strokeWidthPx = (int) mContext.getResources().getDisplayMetrics().density * CLUSTER_STROKE_WIDTH;
		// Shrinks the colored circle by the stroke width on every side, so a ring of the outline
		// shows around it.
		background.setLayerInset(1, strokeWidthPx, strokeWidthPx, strokeWidthPx, strokeWidthPx);
		return background;
	}

	@Override
	protected void onBeforeClusterItemRendered(REStore item, MarkerOptions markerOptions) {
		// Draw a single store.
		// No distance ~> plain store marker, anchored at its bottom center
		// Distance ~> marker with distance text, anchored at its bottom left part

		final double distance = item.getDistance();
		// Only an exact 0.0 picks the plain marker, and any other value, negative ones too, gets a
		// distance label.
		if (distance == 0d) {
			Bitmap icon = mIconGenerator.makeIcon();
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
			// Places the middle of the icon's bottom edge on the store position.
			markerOptions.anchor(.5f, 1);
		} else {
			// Must come before `makeIcon`, because the generator draws the shared label view as it
			// is at that moment.
			mDistanceText.setText(REStorefinder.formatDistance(distance));
			Bitmap icon = mIconDistanceGeneratore.makeIcon();
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
			// Places the point 17% in from the left of the bottom edge on the store position.
			markerOptions.anchor(.17f, 1);
		}
	}

	@Override
	protected void onBeforeClusterRendered(Cluster<REStore> cluster, MarkerOptions markerOptions) {
		// Draw multiple stores; icons are cached per bucket.
		int bucket = getBucket(cluster);
		// Returns null on a miss, which is the first cluster seen in this bucket.
		BitmapDescriptor clusterIcon = mClusterIcons.get(bucket);
		if (clusterIcon == null) {
			// The color is read only while drawing, so the cached bitmap keeps it and later
			// recolors don't touch it.
			mColoredCircleBackground.getPaint().setColor(getColorForBucket(bucket));
			clusterIcon = BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(getClusterText(bucket)));
			mClusterIcons.put(bucket, clusterIcon);
		}
		markerOptions.icon(clusterIcon);
	}

	/**
	 * Every bucket gets the same green, because the bucket value is not used.
	 */
	private int getColorForBucket(int bucket) {
		return ContextCompat.getColor(mContext, R.color.green);
	}
}
