/*
 * Stands in for com.google.android.gms.maps.SupportMapFragment (Google Maps SDK; see GoogleMap).
 * Its view is the stand-in map: a plain background with the markers drawn on it, dragged to move
 * the camera and tapped to click a marker. getMapAsync hands the GoogleMap to the callback on the
 * main thread once the view has been laid out, so that the map has its size.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private boolean laidOut;

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (laidOut) {
            getView().post(this::deliverMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext());
        map = new GoogleMap(view);
        view.map = map;
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!laidOut && right > left && bottom > top) {
                laidOut = true;
                v.post(this::deliverMap);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
        laidOut = false;
    }

    private void deliverMap() {
        while (map != null && !waiting.isEmpty()) {
            waiting.remove(0).onMapReady(map);
        }
    }

    /** The view of the stand-in map. */
    private static final class MapView extends View {
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private GoogleMap map;
        private float lastX;
        private float lastY;
        private boolean dragging;

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 228, 218));
            markerPaint.setColor(Color.rgb(200, 40, 40));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            map.draw(canvas, markerPaint);
        }

        /**
         * Only a one-finger drag pans and a tap clicks a marker here; every other touch is
         * consumed and ignored, so pinch and double-tap do not zoom as they do on the Maps SDK
         * map.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (dragging || Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        map.panBy(Math.round(dx), Math.round(dy));
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        map.onTap(Math.round(event.getX()), Math.round(event.getY()));
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
