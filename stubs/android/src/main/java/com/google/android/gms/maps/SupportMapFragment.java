// Stand-in for Google Maps' SupportMapFragment: the real map needs Google Play services (absent
// here, and it never reaches onMapReady under Robolectric). This is a real androidx Fragment whose
// view is a plain FrameLayout and whose GoogleMap keeps state without drawing.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean created;
    private boolean destroyed;

    public SupportMapFragment() {
    }

    /**
     * Hands the map to the callback on the main looper: right after this call once the fragment
     * is created, else once it is.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) {
            postDispatch();
        }
    }

    /** Test-facing: the map this fragment hands out. */
    public GoogleMap getMap() {
        return map;
    }

    private void postDispatch() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
                pending.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        if (!pending.isEmpty()) {
            postDispatch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                map.setViewSize(right - left, bottom - top);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        map.markLoaded();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        pending.clear();
        super.onDestroy();
    }
}
