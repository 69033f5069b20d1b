/*
 * Shows one fruit at a time from a list of up to ten, with back and next arrows to step through it
 * and a tap on the picture to hear its name. Main starts it with the extra "maxFrtNum", and
 * extra() copies that into the static maxFrtNums, which bounds the static index nextFrt. Because
 * both are static, they keep their values when the screen is opened again in the same process.
 * onCreate runs init(), action() and extra() in that order, and onStart then clicks next and back
 * to draw the current fruit. One SoundPool holds the click clips, the gone clip and the current
 * fruit's clip.
 */
package net.garmerio.fruit3Eng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class FruitList extends Activity implements View.OnClickListener {

    TextView tvFruitesName;
    ImageView ivFruitesImage, ivBack, ivNext;
    /**
     * Created in init() and used for every sound on this screen.
     */
    SoundPool sp;
    /**
     * Sound IDs returned by SoundPool.load. fruitesSound is replaced on every arrow step, while
     * the click and gone IDs stay for the life of the screen.
     */
    int fruitesSound = 0, nextSound, backSound, gone;
    Handler hideFrtname = new Handler();
    /**
     * Posted 2500 ms after a tap on the picture; it hides the name again and plays the gone clip.
     */
    final Runnable hideName = new Runnable() {
        public void run() {
            tvFruitesName.setVisibility(View.INVISIBLE);
            sp.play(gone, 1, 1, 0, 0, 1.0f);
        }
    };
    Handler hideArrow = new Handler();
    /**
     * Posted 3000 ms after a tap, so the arrows return only after the name has gone at 2500 ms.
     */
    final Runnable showArrows = new Runnable() {
        public void run() {
            ivBack.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }
    };
    Handler disClick = new Handler();
    /**
     * Also posted at 3000 ms. Together with setClickable(false) in onClick, it blocks a second tap
     * while a name is showing.
     */
    final Runnable enableClick = new Runnable() {
        public void run() {
            ivFruitesImage.setClickable(true);
        }
    };
    Bundle gets;
    /**
     * Number of fruits in the cycle, shared by all instances. extra() writes only 3, 5, 8 or 10,
     * load() may also set it, and it stays 0 until one of them runs.
     */
    public static int maxFrtNums = 0;
    /**
     * Index of the fruit on screen, kept between 0 and maxFrtNums - 1 by each arrow step; in
     * onClick's switch, 0 is apple and 9 is grapes.
     */
    public static int nextFrt = 0;
    SharedPreferences saveData;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file opened in init().
     */
    public static String save = "SavePrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fruit_list);

        // The banner ad is requested with a default request as soon as the layout is set.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // init() must run first, because action() and extra() use the views it finds, and
        // onStart() relies on all three having run.
        init();
        action();
        extra();
    }

    private void init() {
        tvFruitesName = (TextView) findViewById(R.id.tvFruitesName);
        ivFruitesImage = (ImageView) findViewById(R.id.ivFruitesImage);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        // Up to five streams may sound at once, all on the music stream that Main's volume button
        // adjusts.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        fruitesSound = sp.load(this, R.raw.apple, 1);
        // Next and back each load click01 under their own ID.
        nextSound = sp.load(this, R.raw.click01, 1);
        backSound = sp.load(this, R.raw.click01, 1);
        gone = sp.load(this, R.raw.gone, 1);

        // load Preferences
        saveData = getSharedPreferences(save, Context.MODE_PRIVATE);
        // The editor is kept for save(); nothing is written until save() commits.
        editor = saveData.edit();

    }

    private void extra() {
        // Extras are null when the screen is started without any, and the count is then left as it
        // is.
        gets = getIntent().getExtras();

        if (gets != null) {
            // getInt yields 0 when the key is missing, which falls to the default case.
            int frtNum = gets.getInt("maxFrtNum");

            // Only the four counts Main offers are accepted. Any other value leaves maxFrtNums as
            // it was, e.g. 0 on first launch or the count from an earlier visit.
            switch (frtNum) {
                case 3:
                    maxFrtNums = 3;
                    break;
                case 5:
                    maxFrtNums = 5;
                    break;
                case 8:
                    maxFrtNums = 8;
                    break;
                case 10:
                    maxFrtNums = 10;
                    break;
                default:
                    break;
            }
        }
    }

    private void action() {
        // All three views share onClick, which tells them apart by ID.
        ivFruitesImage.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Kept so the clip of the fruit being left can be unloaded after the switch loads the new
        // one.
        int oldSound = fruitesSound;
        switch (v.getId()) {
            case R.id.ivFruitesImage:
                // Tap sequence: the name and clip come now, the name hides at 2500 ms, and the
                // arrows and tapping return at 3000 ms.
                tvFruitesName.setVisibility(View.VISIBLE);
                sp.play(fruitesSound, 1, 1, 0, 0, 1.0f);
                // this Hide Fruite Name
                hideFrtname.postDelayed(hideName, 2500);
                // this Hide Arrows After Start Fruite
                ivBack.setVisibility(View.INVISIBLE);
                ivNext.setVisibility(View.INVISIBLE);
                // this Show Arrows After The Fruite Gone
                hideArrow.postDelayed(showArrows, 3000);
                // this Disable Click To Make The User Not Able To Force The
                // Image
                disClick.postDelayed(enableClick, 3000);
                // Hiding the arrows and disabling the picture keep the index and the tap sequence
                // from changing until the posted runnables restore them.
                ivFruitesImage.setClickable(false);
                break;
            case R.id.ivBack:
                sp.play(backSound, 1, 1, 0, 0, 1.0f);
                // Stepping back from 0 wraps to the last fruit: with maxFrtNums 5, -1 becomes 4
                // (pear).
                nextFrt--;

                if (nextFrt <= -1) {
                    nextFrt = (maxFrtNums - 1);
                }

                // Each case sets the name text, the picture and a freshly loaded clip for the
                // index. An index outside 0 to 9 matches no case, so the screen stays as it is and
                // fruitesSound is unchanged, which means nothing is unloaded.
                switch (nextFrt) {
                    case 0:
                        tvFruitesName
                                .setText(getResources().getText(R.string.apple));
                        ivFruitesImage.setImageResource(R.drawable.apple);
                        fruitesSound = sp.load(this, R.raw.apple, 1);
                        break;
                    case 1:
                        tvFruitesName
                                .setText(getResources().getText(R.string.banana));
                        ivFruitesImage.setImageResource(R.drawable.banana);
                        fruitesSound = sp.load(this, R.raw.banana, 1);
                        break;
                    case 2:
                        tvFruitesName
                                .setText(getResources().getText(R.string.orange));
                        ivFruitesImage.setImageResource(R.drawable.orange);
                        fruitesSound = sp.load(this, R.raw.orange, 1);
                        break;
                    case 3:
                        tvFruitesName
                                .setText(getResources().getText(R.string.lemon));
                        ivFruitesImage.setImageResource(R.drawable.lemon);
                        fruitesSound = sp.load(this, R.raw.lemon, 1);
                        break;
                    case 4:
                        tvFruitesName
                                .setText(getResources().getText(R.string.pear));
                        ivFruitesImage.setImageResource(R.drawable.pear);
                        fruitesSound = sp.load(this, R.raw.pear, 1);
                        break;
                    case 5:
                        tvFruitesName.setText(getResources().getText(
                                R.string.strawberry));
                        ivFruitesImage.setImageResource(R.drawable.strawberry);
                        fruitesSound = sp.load(this, R.raw.strawberry, 1);
                        break;
                    case 6:
                        tvFruitesName
                                .setText(getResources().getText(R.string.cherry));
                        ivFruitesImage.setImageResource(R.drawable.cherry);
                        fruitesSound = sp.load(this, R.raw.cherry, 1);
                        break;
                    case 7:
                        tvFruitesName.setText(getResources().getText(
                                R.string.pineapple));
                        ivFruitesImage.setImageResource(R.drawable.pineapple);
                        fruitesSound = sp.load(this, R.raw.pineapple, 1);
                        break;
                    case 8:
                        tvFruitesName
                                .setText(getResources().getText(R.string.mango));
                        ivFruitesImage.setImageResource(R.drawable.mango);
                        fruitesSound = sp.load(this, R.raw.mango, 1);
                        break;
                    case 9:
                        tvFruitesName
                                .setText(getResources().getText(R.string.grapes));
                        ivFruitesImage.setImageResource(R.drawable.grapes);
                        fruitesSound = sp.load(this, R.raw.grapes, 1);
                        break;
                    default:
                        break;
                }
                // The clip of the fruit left behind is unloaded, so the pool keeps only one.
                if (fruitesSound != oldSound) {
                    sp.unload(oldSound);
                }
                break;
            case R.id.ivNext:
                sp.play(nextSound, 1, 1, 0, 0, 1.0f);
                // Stepping past the end wraps to apple: with maxFrtNums 8, index 8 becomes 0.
                nextFrt++;

                if (nextFrt >= maxFrtNums) {
                    nextFrt = 0;
                }

                // This is the same table as in the back branch, and the two switches must list the
                // fruits in the same order or back and next will disagree.
                switch (nextFrt) {
                    case 0:
                        tvFruitesName
                                .setText(getResources().getText(R.string.apple));
                        ivFruitesImage.setImageResource(R.drawable.apple);
                        fruitesSound = sp.load(this, R.raw.apple, 1);
                        break;
                    case 1:
                        tvFruitesName
                                .setText(getResources().getText(R.string.banana));
                        ivFruitesImage.setImageResource(R.drawable.banana);
                        fruitesSound = sp.load(this, R.raw.banana, 1);
                        break;
                    case 2:
                        tvFruitesName
                                .setText(getResources().getText(R.string.orange));
                        ivFruitesImage.setImageResource(R.drawable.orange);
                        fruitesSound = sp.load(this, R.raw.orange, 1);
                        break;
                    case 3:
                        tvFruitesName
                                .setText(getResources().getText(R.string.lemon));
                        ivFruitesImage.setImageResource(R.drawable.lemon);
                        fruitesSound = sp.load(this, R.raw.lemon, 1);
                        break;
                    case 4:
                        tvFruitesName
                                .setText(getResources().getText(R.string.pear));
                        ivFruitesImage.setImageResource(R.drawable.pear);
                        fruitesSound = sp.load(this, R.raw.pear, 1);
                        break;
                    case 5:
                        tvFruitesName.setText(getResources().getText(
                                R.string.strawberry));
                        ivFruitesImage.setImageResource(R.drawable.strawberry);
                        fruitesSound = sp.load(this, R.raw.strawberry, 1);
                        break;
                    case 6:
                        tvFruitesName
                                .setText(getResources().getText(R.string.cherry));
                        ivFruitesImage.setImageResource(R.drawable.cherry);
                        fruitesSound = sp.load(this, R.raw.cherry, 1);
                        break;
                    case 7:
                        tvFruitesName.setText(getResources().getText(
                                R.string.pineapple));
                        ivFruitesImage.setImageResource(R.drawable.pineapple);
                        fruitesSound = sp.load(this, R.raw.pineapple, 1);
                        break;
                    case 8:
                        tvFruitesName
                                .setText(getResources().getText(R.string.mango));
                        ivFruitesImage.setImageResource(R.drawable.mango);
                        fruitesSound = sp.load(this, R.raw.mango, 1);
                        break;
                    case 9:
                        tvFruitesName
                                .setText(getResources().getText(R.string.grapes));
                        ivFruitesImage.setImageResource(R.drawable.grapes);
                        fruitesSound = sp.load(this, R.raw.grapes, 1);
                        break;
                    default:
                        break;
                }
                // The clip of the fruit left behind is unloaded, so the pool keeps only one.
                if (fruitesSound != oldSound) {
                    sp.unload(oldSound);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Next then back lands on the same index, redrawing the current fruit and loading its clip.
     * With nextFrt 0 and maxFrtNums 8, next shows 1 (banana) and back returns to 0 (apple); both
     * clicks also play the click sound.
     */
    @Override
    protected void onStart() {
        super.onStart();

        ivNext.performClick();
        ivBack.performClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool made in init() is freed with the screen.
        sp.release();
    }

    /**
     * Writes maxFrtNums under the key "maxFrtNums"; commit() writes synchronously and returns
     * whether it succeeded.
     */
    void save() {
        // save preferences
        editor.putInt("maxFrtNums", maxFrtNums);

        editor.commit();
    }

    /**
     * Reads the count back, giving 2 when nothing has been saved.
     */
    void load() {
        // load preferences
        maxFrtNums = saveData.getInt("maxFrtNums", 2);

    }

}
