/*
 * Start screen: it loads a banner ad, lets the user pick how many fruits to cycle through, and
 * opens FruitList with that count. init() finds the views and builds the fruit-count dialog once.
 * action() then sends every click, from the screen and the dialog alike, to onClick, which
 * switches on the view ID. The chosen count lives in maxFrtNum and reaches FruitList only as the
 * "maxFrtNum" extra when enter is tapped. Other buttons restore the music volume or open two web
 * links taken from string resources.
 */
package net.garmerio.fruit3Eng;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main extends ActionBarActivity implements View.OnClickListener {

    ImageView enter;
    ImageView ivSetting, ivSound, ivYouTube, ivGooglePlay;
    /**
     * Fruit count sent to FruitList. It starts at 8 and is changed only by the dialog buttons,
     * whose values are all ones that FruitList.extra() accepts.
     */
    int maxFrtNum = 8;
    public int maxSound = 0;
    /**
     * Music stream volume read once in init(); ivSound sets the stream back to it.
     */
    public int currentSound = 0;
    public int enter1;
    Dialog dialog;
    Button bClose, bThree, bFive, bEight, bTen;
    SoundPool sp;
    AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment()).commit();
        }

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        init();
        action();

    }

    private void init() {
        enter = (ImageView) findViewById(R.id.enter);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        ivSound = (ImageView) findViewById(R.id.ivSound);
        ivYouTube = (ImageView) findViewById(R.id.ivYouTube);
        ivGooglePlay = (ImageView) findViewById(R.id.ivGooglePlay);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentSound = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Dialog Choose
        dialog = new Dialog(this);
        // The dialog's buttons live in its own layout, so they are looked up through
        // dialog.findViewById. The one dialog is reused for every opening.
        dialog.setContentView(R.layout.fruit_num);
        bClose = (Button) dialog.findViewById(R.id.bClose);
        bThree = (Button) dialog.findViewById(R.id.bThree);
        bFive = (Button) dialog.findViewById(R.id.bFive);
        bEight = (Button) dialog.findViewById(R.id.bEight);
        bTen = (Button) dialog.findViewById(R.id.bTen);

    }

    private void action() {
        enter.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivSound.setOnClickListener(this);
        ivYouTube.setOnClickListener(this);
        ivGooglePlay.setOnClickListener(this);
        // Dialog
        bClose.setOnClickListener(this);
        bThree.setOnClickListener(this);
        bFive.setOnClickListener(this);
        bEight.setOnClickListener(this);
        bTen.setOnClickListener(this);
    }

    /**
     * One handler serves both the screen and the dialog, since action() registers this activity on
     * all ten views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bThree:
                // Each count button stores its value, closes the dialog and toasts the chosenFrt
                // text followed by " = " and the count, e.g. " = 5".
                maxFrtNum = 3;
                dialog.dismiss();
                Toast.makeText(
                        this,
                        getResources().getText(R.string.chosenFrt) + " = "
                                + maxFrtNum, Toast.LENGTH_SHORT).show();
                break;
            case R.id.bFive:
                maxFrtNum = 5;
                dialog.dismiss();
                Toast.makeText(
                        this,
                        getResources().getText(R.string.chosenFrt) + " = "
                                + maxFrtNum, Toast.LENGTH_SHORT).show();
                break;
            case R.id.bEight:
                maxFrtNum = 8;
                dialog.dismiss();
                Toast.makeText(
                        this,
                        getResources().getText(R.string.chosenFrt) + " = "
                                + maxFrtNum, Toast.LENGTH_SHORT).show();
                break;
            case R.id.bTen:
                maxFrtNum = 10;
                dialog.dismiss();
                Toast.makeText(
                        this,
                        getResources().getText(R.string.chosenFrt) + " = "
                                + maxFrtNum, Toast.LENGTH_SHORT).show();
                break;
            case R.id.bClose:
                dialog.dismiss();
                break;
            case R.id.enter:
                Intent fruitList = new Intent(this, FruitList.class);
                // The count travels as an int extra under "maxFrtNum", the key FruitList.extra()
                // reads.
                fruitList.putExtra("maxFrtNum", maxFrtNum);
                startActivity(fruitList);
                break;
            case R.id.ivSetting:
                // The title is set on each opening, before show().
                dialog.setTitle(getResources().getString(R.string.chooseFruitNum));
                dialog.show();
                break;
            case R.id.ivSound:
                // Restores the volume captured at launch and shows the system volume panel. A
                // volume change made later is not read again, so the button always returns to the
                // launch level.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSound, AudioManager.FLAG_SHOW_UI);
                break;
            case R.id.ivYouTube:
                // Prefixing "" turns the CharSequence from getText into a String for Uri.parse;
                // the link itself comes from the string resource.
                Intent youtube = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("" + getResources().getText(R.string.youtube)));
                startActivity(youtube);
                break;
            case R.id.ivGooglePlay:
                Intent googlePlay = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("" + getResources().getText(R.string.google_play)));
                startActivity(googlePlay);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The settings item is consumed with nothing else done; any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing, e.g. on rotation, would leak its window.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Holds the fragment_main layout added in onCreate. The public no-argument constructor lets
     * the system recreate the fragment.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the view to the container
            // itself.
            View rootView = inflater.inflate(R.layout.fragment_main, container,
                    false);
            return rootView;
        }
    }
}
