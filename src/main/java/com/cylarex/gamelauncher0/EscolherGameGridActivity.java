/*
 * Shows the icon of every installed launcher activity in a grid. Tapping one stores its package
 * name as a chosen game and brings FullscreenActivity forward. loadApps must run before the
 * adapter is attached, because the adapter reads mApps directly for its count and for each cell.
 * The new game appears on the main screen only because FullscreenActivity re-reads the database in
 * onResume.
 */
package com.cylarex.gamelauncher0;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylarex.gamelauncher0.util.DatabaseHandler;
import com.cylarex.gamelauncher0.util.GamesEscolhidos;

import java.util.List;

public class EscolherGameGridActivity extends Activity {
    GridView mGrid;
    /**
     * Filled once per onCreate with the unfiltered launcher query, so a grid position is the same
     * as an index into this list.
     */
    private List<ResolveInfo> mApps;

    /**
     * Serves the grid straight from the outer mApps with no copy of its own, so item ids are
     * simply positions.
     */
    public class AppsAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return EscolherGameGridActivity.this.mApps.size();
        }

        @Override
        public final Object getItem(int position) {
            return EscolherGameGridActivity.this.mApps.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i;
            // Cells are recycled: a new ImageView with a fixed 70 by 70 pixel layout is made only
            // when the grid offers no view to reuse; otherwise only the icon is swapped.
            if (convertView == null) {
                i = new ImageView(EscolherGameGridActivity.this);
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                i.setLayoutParams(new AbsListView.LayoutParams(70, 70));
            } else {
                i = (ImageView) convertView;
            }
            ResolveInfo info = EscolherGameGridActivity.this.mApps.get(position);
            i.setImageDrawable(info.activityInfo.loadIcon(EscolherGameGridActivity.this.getPackageManager()));
            return i;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.escolher_game_grid);
        loadApps();
        this.mGrid = findViewById(R.id.gridEscolherGame);
        this.mGrid.setAdapter(new AppsAdapter());
        this.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ResolveInfo info = EscolherGameGridActivity.this.mApps.get(position);
                // Each tap inserts a new row even if the package is already stored, so tapping the
                // same game twice leaves two rows, though the main screen still lists it once.
                DatabaseHandler db = new DatabaseHandler(v.getContext());
                db.addGameEscolhido(new GamesEscolhidos(info.activityInfo.packageName));
                Intent intent = new Intent(EscolherGameGridActivity.this.getApplicationContext(), FullscreenActivity.class);
                // reuse the running launcher screen
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                EscolherGameGridActivity.this.startActivity(intent);
            }
        });
        Toast.makeText(this, "Choose a new game...", Toast.LENGTH_SHORT).show();
    }

    private void loadApps() {
        // Asks for every activity that answers MAIN in the LAUNCHER category, which is the set a
        // home screen would list.
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        this.mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
    }
}
