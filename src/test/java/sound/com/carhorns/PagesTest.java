/*
 * Checks the wheels page (1), the horns page (2) and the settings page (3), and the ways a locked
 * item is unlocked: coins, a video, or the premium purchase. Grid cells are built through the
 * grid's adapter and tapped with performItemClick, and the unlock dialog is the latest
 * AlertDialog. Results are read from the stored coins, from Utilities' unlock records, and from
 * the wheel image and horn sound back on page 0.
 */
package sound.com.carhorns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sound.com.carhorns.activities.PurchasingActivity;
import sound.com.carhorns.utils.Utilities;

public class PagesTest extends CarHornsTestBase {

    private View cell(int page, int index) {
        GridView grid = (GridView) page(page);
        // Builds a new cell from the adapter instead of reading one on screen, so it shows the
        // lock state at this moment and works for cells scrolled out of view.
        return grid.getAdapter().getView(index, null, grid);
    }

    private boolean locked(int page, int index) {
        return cell(page, index).findViewById(R.id.lockIconId).getVisibility() == View.VISIBLE;
    }

    /** Taps a grid cell, then lets a page change finish. */
    private void pick(int page, int index) {
        ((GridView) page(page)).performItemClick(cell(page, index), index, index);
        settle();
    }

    private View inDialog(int id) {
        // The newest dialog. With none shown, the line below throws NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.findViewById(id);
    }

    private int coins() {
        return new Utilities(RuntimeEnvironment.getApplication()).getCoins();
    }

    private void saveCoins(int coins) {
        new Utilities(RuntimeEnvironment.getApplication()).saveCoins(coins);
    }

    private void touchHorn(int action) {
        // The wheel's centre lies inside the horn zone.
        View wheel = onMain(R.id.button);
        touch(wheel, action, wheel.getMeasuredWidth() / 2f, wheel.getMeasuredHeight() / 2f);
    }

    private void pressHorn() {
        touchHorn(MotionEvent.ACTION_DOWN);
        touchHorn(MotionEvent.ACTION_UP);
    }

    private int wheelImage() {
        return image(onMain(R.id.button).getBackground());
    }

    @Test
    public void wheelsPageShowsLockedWheelsAndAnUnlockedPickSetsTheWheel() {
        start();
        // page(1) needs the pager to have created that page, so it is shown first.
        showPage(1);

        // There are 43 wheels, and the first three are free. The lock icon is a watch where a
        // video is offered and a coin where it is not, matching the video checks for indices 34,
        // 35 and 42 further down.
        assertEquals(43, ((GridView) page(1)).getAdapter().getCount());
        assertEquals("BMW", ((TextView) cell(1, 0).findViewById(R.id.wheelTitle)).getText().toString());
        assertEquals("Electric\nScooter", ((TextView) cell(1, 42).findViewById(R.id.wheelTitle)).getText().toString());
        assertFalse(locked(1, 0) || locked(1, 1) || locked(1, 2));
        assertTrue(locked(1, 3) && locked(1, 35) && locked(1, 42));
        assertEquals(R.drawable.watch, image(((ImageView) cell(1, 34).findViewById(R.id.lockIconId)).getDrawable()));
        assertEquals(R.drawable.ic_coin, image(((ImageView) cell(1, 35).findViewById(R.id.lockIconId)).getDrawable()));
        assertEquals(R.drawable.watch, image(((ImageView) cell(1, 42).findViewById(R.id.lockIconId)).getDrawable()));

        // An unlocked pick returns to page 0 with both the normal and the pressed wheel images
        // changed.
        pick(1, 1);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals(R.drawable.volan_normal_porsche, wheelImage());
        touchHorn(MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.volan_pressed_porsche, wheelImage());
        touchHorn(MotionEvent.ACTION_UP);
    }

    @Test
    public void hornsPageUnlocksTheFirstFourAndAnUnlockedPickChangesTheHorn() {
        start();
        showPage(2);

        assertEquals(16, ((GridView) page(2)).getAdapter().getCount());
        // Horns 0 to 3 are free, and 4 to 15 are locked.
        assertFalse(locked(2, 0) || locked(2, 3));
        assertTrue(locked(2, 4) && locked(2, 15));

        pick(2, 1);
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        pressHorn();
        assertEquals(R.raw.horn2, lastSound());

        // The system recreates the activity, as on a change of settings: the pages come back whole.
        controller.recreate();
        // The controller now holds the new activity, so the field is read again.
        activity = controller.get();
        showPage(2);
        assertEquals(16, ((GridView) page(2)).getAdapter().getCount());
        pick(2, 2);
        pressHorn();
        assertEquals(R.raw.horn3, lastSound());
    }

    @Test
    public void coinsEqualToThePriceBuyAWheelThatStaysUnlockedAfterARestart() {
        // Prices follow the index at 1000 coins each: index 3 costs 3000, so these coins are
        // exactly enough and leave 0.
        saveCoins(3000);
        start();
        showPage(1);

        pick(1, 3);
        assertEquals("3000", ((TextView) inDialog(R.id.coins_tv)).getText().toString());
        inDialog(R.id.buy_with_coins).performClick();
        // Lets the jump back to page 0 finish.
        settle();

        assertEquals(0, coins());
        assertEquals("Congratulations! You successfully unlocked Chevrolet steering wheel...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals(R.drawable.volan_normal_chevrolet__, wheelImage());

        // After a restart index 3 is still unlocked, so the unlock was stored and not only kept in
        // memory.
        restart();
        showPage(1);
        assertFalse(locked(1, 3));
    }

    @Test
    public void tooFewCoinsLeaveAHornLockedAndEnoughUnlockIt() {
        // 3999 is one coin short of the 4000 that index 4 costs.
        saveCoins(3999);
        start();
        showPage(2);

        pick(2, 4);
        assertEquals("4000", ((TextView) inDialog(R.id.coins_tv)).getText().toString());
        inDialog(R.id.buy_with_coins).performClick();
        assertEquals("You don't have enough coins for this sound...", ShadowToast.getTextOfLatestToast());
        assertEquals(3999, coins());
        // A failed buy stays on the horns page, and the dialog can still be used.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());

        // Changed while the dialog is open. The button reads the stored coins when clicked, so
        // 5000 - 4000 leaves 1000.
        saveCoins(5000);
        inDialog(R.id.buy_with_coins).performClick();
        settle();
        assertEquals(1000, coins());
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        pressHorn();
        assertEquals(R.raw.horn5, lastSound());
    }

    @Test
    public void watchingAVideoUnlocksAndAddsCoinsOnlyWithANetwork() {
        start();
        showPage(1);

        pick(1, 5);
        // The default Robolectric network counts as connected, so the video path completes: 200
        // coins and the Lexus wheel.
        inDialog(R.id.watch).performClick();
        settle();
        assertEquals(200, coins());
        assertTrue(new Utilities(activity).isUnlocked("Lexus"));
        assertEquals(R.drawable.volan_lexus_normal, wheelImage());

        showPage(2);
        // A horn unlocked by video adds another 200, for 400.
        pick(2, 5);
        inDialog(R.id.watch).performClick();
        settle();
        assertEquals(400, coins());
        pressHorn();
        assertEquals(R.raw.horn6, lastSound());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isConnectingToInternet is false, and the video neither pays nor
        // unlocks KIA.
        shadowOf(network).setActiveNetworkInfo(null);
        showPage(1);
        pick(1, 6);
        inDialog(R.id.watch).performClick();
        idle();
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        assertEquals(400, coins());
        assertFalse(new Utilities(activity).isUnlocked("KIA"));
    }

    @Test
    public void priceFollowsTheIndexAndTheVideoIsHiddenPastIndex34ExceptIndex42() {
        start();
        showPage(1);

        pick(1, 34);
        // 34000 for index 34 follows the same 1000-per-index price. The video is offered up to
        // index 34, hidden at 35 and offered again at 42.
        assertEquals("34000", ((TextView) inDialog(R.id.coins_tv)).getText().toString());
        assertEquals(View.VISIBLE, inDialog(R.id.video_layout).getVisibility());
        pick(1, 35);
        assertEquals("35000", ((TextView) inDialog(R.id.coins_tv)).getText().toString());
        assertEquals(View.GONE, inDialog(R.id.video_layout).getVisibility());
        pick(1, 42);
        assertEquals(View.VISIBLE, inDialog(R.id.video_layout).getVisibility());
    }

    @Test
    public void buyButtonOpensThePurchaseScreenWhichTheStoreAnswersUnpaid() {
        start();
        showPage(2);
        pick(2, 4);
        inDialog(R.id.purchase_button).performClick();

        // The unlock dialog's purchase button starts PurchasingActivity with an explicit intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchasingActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PurchasingActivity> purchasing = Robolectric.buildActivity(PurchasingActivity.class, opened).setup();
        PurchasingActivity screen = purchasing.get();
        // The screen shows whatever CurrentPrice holds, either the default or the store's text.
        assertEquals(MainActivity.CurrentPrice, ((TextView) screen.findViewById(R.id.info_tv)).getText().toString());

        // Forgets what was started before, such as the location permission prompt.
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        screen.findViewById(R.id.go_premium).performClick();
        // No store screen is started and the product stays unbought, so horn 4 stays locked.
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID));
        assertTrue(locked(2, 4));

        screen.findViewById(R.id.not_interested).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPurchaseUnlocksEveryHornAndIsNotBoughtAgain() {
        start();
        // Replaces the shared processor with one that reports PURCHASE_ID as bought, so every cell
        // built afterwards reads it as bought.
        MainActivity.bp = new BillingProcessor(activity, null, activity) {
            @Override
            public boolean isPurchased(String productId) {
                return MainActivity.PURCHASE_ID.equals(productId);
            }
        };
        showPage(2);
        assertFalse(locked(2, 4) || locked(2, 15));

        // Built without an intent, since the purchase check needs only the static processor.
        PurchasingActivity screen = Robolectric.buildActivity(PurchasingActivity.class).setup().get();
        screen.findViewById(R.id.go_premium).performClick();
        // The product is already bought, so the go_premium button shows a toast instead of buying
        // again.
        assertEquals("You already have a purchased product!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheVersionAndTheVolumeBarSetsTheMusicVolume() {
        start();
        showPage(3);

        assertEquals("App Version\n1.5.6", ((TextView) page(3).findViewById(R.id.buildVersion)).getText().toString());
        SeekBar volume = page(3).findViewById(R.id.volume);
        // Full progress sets the music stream to its maximum and shows 100 %.
        volume.setProgress(volume.getMax());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: 100 %", ((TextView) page(3).findViewById(R.id.volume_percent)).getText().toString());
    }
}
