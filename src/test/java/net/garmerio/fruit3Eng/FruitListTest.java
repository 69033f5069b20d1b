/*
 * Robolectric tests that drive the FruitList activity through its launch intent and its views.
 * FruitList keeps the count in the static maxFrtNums and the current fruit index in the static
 * nextFrt. These outlive any one activity, so resetStatics zeroes both before each test, and the
 * tests read them straight after each action. Each fruit index picks a name, a picture and a sound
 * clip from three tables that share the same order. The tests check what the screen shows,
 * stepping and wrapping with next and back, and how a tap hides and brings back the arrows on a
 * timer. They also check that the count survives save and load through SharedPreferences.
 */
package net.garmerio.fruit3Eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FruitListTest {

    /**
     * NAMES, PICTURES and SOUNDS line up index by index, and that index is compared with
     * FruitList.nextFrt, so the order must match FruitList's own fruit order.
     */
    private static final int[] NAMES = {R.string.apple, R.string.banana, R.string.orange,
            R.string.lemon, R.string.pear, R.string.strawberry, R.string.cherry,
            R.string.pineapple, R.string.mango, R.string.grapes};
    private static final int[] PICTURES = {R.drawable.apple, R.drawable.banana,
            R.drawable.orange, R.drawable.lemon, R.drawable.pear, R.drawable.strawberry,
            R.drawable.cherry, R.drawable.pineapple, R.drawable.mango, R.drawable.grapes};
    private static final int[] SOUNDS = {R.raw.apple, R.raw.banana, R.raw.orange, R.raw.lemon,
            R.raw.pear, R.raw.strawberry, R.raw.cherry, R.raw.pineapple, R.raw.mango,
            R.raw.grapes};

    /** Keeps the samples that are loaded and not yet unloaded. */
    @Implements(SoundPool.class)
    public static class ShadowCountingSoundPool extends ShadowSoundPool {
        /**
         * Holds the ids that load returned and unload has not yet removed; its size is the number
         * of live samples.
         */
        final Set<Integer> loaded = new HashSet<>();

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            // Calling super keeps the shadow's own bookkeeping, so wasResourcePlayed still works
            // for these samples.
            int id = super.load(context, resId, priority);
            loaded.add(id);
            return id;
        }

        @Implementation
        protected boolean unload(int soundId) {
            // This does not call super; it gives false for an id that was never loaded or was
            // already unloaded.
            return loaded.remove(soundId);
        }
    }

    @Before
    public void resetStatics() {
        FruitList.maxFrtNums = 0;
        FruitList.nextFrt = 0;
    }

    /** Starts FruitList as Main does: with the count under "maxFrtNum". */
    private FruitList start(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FruitList.class)
                .putExtra("maxFrtNum", count);
        // setup() runs the activity through create, start and resume, so views exist and their
        // listeners are set before any click.
        return Robolectric.buildActivity(FruitList.class, intent).setup().get();
    }

    private void assertShows(FruitList list, int fruit) {
        assertEquals(fruit, FruitList.nextFrt);
        TextView name = (TextView) list.findViewById(R.id.tvFruitesName);
        assertEquals(list.getString(NAMES[fruit]), name.getText().toString());
        ImageView picture = (ImageView) list.findViewById(R.id.ivFruitesImage);
        assertEquals(PICTURES[fruit], shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Clearing first stops an earlier play, such as a click01 from stepping, from satisfying
        // the check below.
        shadowOf(list.sp).clearPlayed();
        picture.performClick();
        assertTrue(shadowOf(list.sp).wasResourcePlayed(SOUNDS[fruit]));
    }

    /** A finger's tap, which a view that is not clickable ignores. */
    private void tap(View view) {
        // Down and up share one time and the point (1,1) inside the view; unlike performClick,
        // this goes through touch dispatch.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A view posts its click on ACTION_UP, so the main looper must run before the click
        // listener has fired.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void countComesFromIntent() {
        int[] taken = {3, 5, 8, 10};
        for (int count : taken) {
            // Each of the four offered counts is taken as given.
            start(count);
            assertEquals(count, FruitList.maxFrtNums);
        }
        // 4 is not an offered count, so the test expects the 10 from the last start to stay.
        start(4);
        assertEquals(10, FruitList.maxFrtNums);
        // With no extra at all, the count also stays 10.
        Robolectric.buildActivity(FruitList.class).setup();
        assertEquals(10, FruitList.maxFrtNums);
    }

    @Test
    public void startShowsCurrentFruitOrLastWhenCountShrank() {
        // Index 4 fits within a count of 8, so it is kept.
        FruitList.nextFrt = 4;
        assertShows(start(8), 4);

        FruitList.nextFrt = 7;
        // Index 7 does not fit a count of 3, so the last fruit, 3 - 1 = 2, is shown.
        assertShows(start(3), 2);
    }

    @Test
    @Config(shadows = ShadowCountingSoundPool.class)
    public void nextAndBackStepAndWrap() {
        FruitList list = start(10);
        View next = list.findViewById(R.id.ivNext);
        View back = list.findViewById(R.id.ivBack);
        // Starting at fruit 0, ten next clicks give i % 10 = 1..9 and then 0, so the tenth wraps
        // from 9 to 0.
        for (int i = 1; i <= 10; i++) {
            shadowOf(list.sp).clearPlayed();
            next.performClick();
            assertTrue(shadowOf(list.sp).wasResourcePlayed(R.raw.click01));
            assertShows(list, i % 10);
        }
        // The first back click goes from fruit 0 to 9, wrapping backward, then 8 down to 0.
        for (int i = 9; i >= 0; i--) {
            shadowOf(list.sp).clearPlayed();
            back.performClick();
            assertTrue(shadowOf(list.sp).wasResourcePlayed(R.raw.click01));
            assertShows(list, i);
        }
        // Next, back, gone and the current fruit's clip; each step unloads the clip left behind.
        assertEquals(4, ((ShadowCountingSoundPool) Shadow.extract(list.sp)).loaded.size());
    }

    @Test
    public void tapShowsNameThenHidesItAndBringsArrowsBack() {
        FruitList list = start(5);
        View picture = list.findViewById(R.id.ivFruitesImage);
        View name = list.findViewById(R.id.tvFruitesName);
        View back = list.findViewById(R.id.ivBack);
        View next = list.findViewById(R.id.ivNext);

        // Statics were reset, so the first tap is on fruit 0 and plays its clip, apple.
        tap(picture);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertTrue(shadowOf(list.sp).wasResourcePlayed(R.raw.apple));

        shadowOf(list.sp).clearPlayed();
        // While the name is up, a second tap plays nothing.
        tap(picture);
        assertFalse(shadowOf(list.sp).wasResourcePlayed(R.raw.apple));

        // At 2.5 s the name hides and gone plays, but the arrows are still hidden.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, name.getVisibility());
        assertTrue(shadowOf(list.sp).wasResourcePlayed(R.raw.gone));
        assertEquals(View.INVISIBLE, next.getVisibility());

        // After another 0.5 s (3 s in all), the arrows are back and taps work again.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        tap(picture);
        assertTrue(shadowOf(list.sp).wasResourcePlayed(R.raw.apple));
    }

    @Test
    public void saveAndLoadKeepCount() {
        FruitList list = start(5);
        // Right after a start with 5, the test expects load to set 2, so load does not take the
        // intent's count.
        list.load();
        assertEquals(2, FruitList.maxFrtNums);

        FruitList.maxFrtNums = 5;
        list.save();
        assertEquals(5, list.getSharedPreferences("SavePrefs", Context.MODE_PRIVATE)
                .getInt("maxFrtNums", 0));
        // Zeroing first means the 5 can only come from the preferences.
        FruitList.maxFrtNums = 0;
        list.load();
        assertEquals(5, FruitList.maxFrtNums);
    }
}
