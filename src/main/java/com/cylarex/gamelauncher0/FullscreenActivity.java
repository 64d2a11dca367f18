/*
 * Main launcher screen: a horizontal gallery of the installed launcher activities whose package
 * name is stored as a chosen game, which the user can open or remove. loadApps builds that list by
 * querying every launcher activity and dropping those verificaGameEscolhido rejects. It runs in
 * onCreate and again on each onResume, so games added in EscolherGameGridActivity appear on
 * return. A tap launches the app after a delay, and a long press deletes every stored row for its
 * package and then reloads the list. The options menu opens the game picker or a help dialog.
 */
package com.cylarex.gamelauncher0;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylarex.gamelauncher0.util.DatabaseHandler;
import com.cylarex.gamelauncher0.util.GamesEscolhidos;

import java.util.List;

public class FullscreenActivity extends Activity {
    /**
     * Recreated on every loadApps call; it reads mApps live instead of holding its own copy.
     */
    AppsAdapter AppsFiltradosAdapter;
    /**
     * Kept in a field so the delayed runnable starts the intent built by the latest tap.
     */
    Intent appIntentOpen;
    DatabaseHandler db;
    Gallery games_Escolhidos;
    ImageView im;
    /**
     * After loadApps this holds only chosen games, and gallery positions index into it.
     */
    private List<ResolveInfo> mApps;
    Integer[] i = {R.drawable.ic_launcher, R.drawable.add, R.drawable.background_game};

    public class AppsAdapter extends BaseAdapter {
        Context c;
        int itembackground;

        public AppsAdapter(Context con) {
            this.c = con;
        }

        @Override
        public final int getCount() {
            return FullscreenActivity.this.mApps.size();
        }

        @Override
        public final Object getItem(int position) {
            return FullscreenActivity.this.mApps.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i;
            // Views are recycled; only a new one gets the fixed 210 by 160 pixel gallery layout.
            if (convertView == null) {
                i = new ImageView(this.c);
                i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                i.setBackgroundResource(this.itembackground);
                i.setLayoutParams(new Gallery.LayoutParams(210, 160));
            } else {
                i = (ImageView) convertView;
            }
            ResolveInfo info = FullscreenActivity.this.mApps.get(position);
            i.setImageDrawable(info.activityInfo.loadIcon(FullscreenActivity.this.getPackageManager()));
            return i;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.layout.menu, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        final Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.rotate_button_animation);
        final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.scale_button_animation);
        final Animation animScaleMini = AnimationUtils.loadAnimation(this, R.anim.mini_scale_button_animation);
        this.games_Escolhidos = findViewById(R.id.galleryGamesEscolhidos);
        this.games_Escolhidos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Plays the small scale animation on each newly selected gallery view.
                v.startAnimation(animScaleMini);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        loadApps();
        this.games_Escolhidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Toast.makeText(FullscreenActivity.this, "Loading app...", Toast.LENGTH_SHORT).show();
                ResolveInfo info = FullscreenActivity.this.mApps.get(position);
                FullscreenActivity.this.appIntentOpen = new Intent();
                // Naming the exact package and activity class starts that entry point directly
                // rather than through an intent filter.
                FullscreenActivity.this.appIntentOpen.setClassName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                v.startAnimation(animScale);
                // launch once the press animation has played
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the scale animation lasted 300 ms, this would run 800 ms after the
                        // tap, using whatever intent the field holds at that moment.
                        FullscreenActivity.this.startActivity(FullscreenActivity.this.appIntentOpen);
                    }
                }, animScale.getDuration() + 500);
            }
        });
        this.games_Escolhidos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Toast.makeText(FullscreenActivity.this, "Deleting app...", Toast.LENGTH_SHORT).show();
                v.startAnimation(animRotate);
                ResolveInfo info = FullscreenActivity.this.mApps.get(position);
                FullscreenActivity.this.db = new DatabaseHandler(v.getContext());
                // Deletes by package name, so all duplicate rows for this game go in one call.
                FullscreenActivity.this.db.deleteTodosGameEscolhidoName(new GamesEscolhidos(info.activityInfo.applicationInfo.packageName));
                // refresh the list once the remove animation has played
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rebuilding from the database drops the deleted game from the gallery.
                        FullscreenActivity.this.loadApps();
                    }
                }, animRotate.getDuration() + 400);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Returns true on the first stored name that equals the entry's package name, ignoring case.
     * It opens a helper and reads the whole table on every call, so loadApps does one table read
     * per installed launcher activity.
     */
    public boolean verificaGameEscolhido(ResolveInfo infoApp) {
        String nomeApp = infoApp.activityInfo.packageName;
        this.db = new DatabaseHandler(this);
        List<GamesEscolhidos> tags = this.db.getAllGamesEscolhidos();
        for (int indice = 0; indice < tags.size(); indice++) {
            if (infoApp.activityInfo.applicationInfo.packageName.equalsIgnoreCase(tags.get(indice).getName())) {
                return true;
            }
        }
        return false;
    }

    private void loadApps() {
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        this.mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
        // The adapter is made before filtering, but since it reads mApps live it shows the
        // filtered list once attached below.
        this.AppsFiltradosAdapter = new AppsAdapter(this);
        int appsIndice = 0;
        // keep only the launcher entries that were chosen as games
        try {
            // The index advances only when an entry is kept, because a removal shifts the next
            // entry into the same index. For example, with [A, x, B] and x not chosen: keep A
            // (index 1), remove x leaving [A, B], keep B (index 2), then stop.
            while (appsIndice < this.mApps.size()) {
                ResolveInfo resolveInfo = this.mApps.get(appsIndice);
                if (verificaGameEscolhido(resolveInfo)) {
                    appsIndice++;
                } else {
                    this.mApps.remove(appsIndice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.games_Escolhidos.setAdapter(this.AppsFiltradosAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.adicionar_game:
                Toast.makeText(this, "Loading all apps...", Toast.LENGTH_SHORT).show();
                // Opens the full app grid; a tap there stores the game and brings this activity
                // back to the front.
                startActivity(new Intent(this, EscolherGameGridActivity.class));
                return true;
            case R.id.help:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Help");
                // With cancelable set to false, back presses do not close the dialog; only the Ok
                // button does.
                alertDialogBuilder.setMessage("- Tap and hold the icon to remove!\n\nThanks for using my app!").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.create().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-filtering on every resume is what picks up games added in the picker, since that
        // screen only writes to the database.
        loadApps();
    }
}
