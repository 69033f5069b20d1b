/*
 * Robolectric tests of Main, the launcher screen. They cover starting from the manifest's launcher
 * intent and the count dialog, which sets the instance field maxFrtNum and shows a toast. They
 * also check that the enter button passes that count to FruitList under the extra "maxFrtNum", the
 * key that FruitListTest.start imitates. The last tests cover volume restore, the two link icons
 * and the options menu. Each test builds a fresh Main, so the count begins at its default of 8.
 */
package net.garmerio.fruit3Eng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.Menu;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main launch() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Main opens from the manifest's launcher intent, with its fragment and banner. */
    @Test
    public void startsFromLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry. asSubclass throws if that activity
        // is not Main or a subclass of it.
        Class<?> activity = Class.forName(launcher.getComponent().getClassName());
        Main main = (Main) Robolectric.buildActivity(activity.asSubclass(Main.class), launcher)
                .setup().get();

        // onCreate must have put a PlaceholderFragment into R.id.container and inflated the
        // banner.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof Main.PlaceholderFragment);
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void dialogSetsCountAndCloseOnlyCloses() {
        Main main = launch();
        // buttons and counts line up by index: bThree gives 3, and so on.
        int[] buttons = {R.id.bThree, R.id.bFive, R.id.bEight, R.id.bTen};
        int[] counts = {3, 5, 8, 10};
        for (int i = 0; i < buttons.length; i++) {
            // Each count button closes the dialog, so every pass opens a new one.
            main.findViewById(R.id.ivSetting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.chooseFruitNum), shadowOf(dialog).getTitle());
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(counts[i], main.maxFrtNum);
            // For example, bThree must toast the chosenFrt string followed by " = 3".
            assertEquals(main.getString(R.string.chosenFrt) + " = " + counts[i],
                    ShadowToast.getTextOfLatestToast());
        }
        // Resetting makes the count of 0 below apply only to the close button.
        ShadowToast.reset();
        main.findViewById(R.id.ivSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bClose).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, main.maxFrtNum);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void enterStartsFruitListWithCount() {
        Main main = launch();
        main.findViewById(R.id.enter).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FruitList.class.getName(), started.getComponent().getClassName());
        // With no dialog choice yet, the default count of 8 is passed.
        assertEquals(8, started.getIntExtra("maxFrtNum", 0));

        main.findViewById(R.id.ivSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bFive).performClick();
        main.findViewById(R.id.enter).performClick();
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("maxFrtNum", 0));
    }

    @Test
    public void soundRestoresVolumeReadAtStart() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 7 before launch, because Main reads it at start; the later change
        // to 2 must be undone by the sound icon.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Main main = launch();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        main.findViewById(R.id.ivSound).performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void iconsViewTheirAddresses() {
        Main main = launch();
        int[] icons = {R.id.ivYouTube, R.id.ivGooglePlay};
        int[] addresses = {R.string.youtube, R.string.google_play};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            // Each icon views the URI parsed from its own string resource.
            assertEquals(Uri.parse(main.getString(addresses[i])), started.getData());
        }
    }

    @Test
    public void optionsMenuSettingsIsConsumed() {
        Main main = launch();
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        // true means the settings item was consumed.
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
