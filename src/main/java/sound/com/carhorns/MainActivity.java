package sound.com.carhorns;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import sound.com.carhorns.adapters.MyAdapter;
import sound.com.carhorns.view.IView;

/**
 * Holds the four pages in a ViewPager. The statics are the state that the pages of both app
 * versions share: the selected wheel and horn, the torch and the billing processor.
 */
public class MainActivity extends AppCompatActivity implements IView, BillingProcessor.IBillingHandler {

    public static final String PURCHASE_ID = "premium";
    public static BillingProcessor bp;
    /**
     * Shown by the purchase screen. The store's price text replaces it once billing is ready.
     */
    public static String CurrentPrice = "Unlock all horns";
    public static MediaPlayer mp;
    public static ViewPager viewPager;
    public static int wheelNormal = R.drawable.volan_normal1;
    public static int wheelPressed = R.drawable.volan_pressed1;
    public static int selected_horn = R.raw.horn1;
    public static boolean isFlashOn = false;
    static CameraManager cameraManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages get this activity and the pager through their constructors, so the adapter
        // makes them anew instead of the framework restoring them without both.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // No licence key is given: whether PURCHASE_ID is bought is the store's answer alone.
        bp = new BillingProcessor(this, null, this);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(this, this, getSupportFragmentManager(), 4, viewPager));
    }

    /**
     * Sets the torch of the first camera. Without a camera nothing changes and isFlashOn keeps its
     * value.
     */
    public static void turnOnFlashLight(boolean on) {
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
            isFlashOn = on;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getWheelPressedState() {
        return wheelPressed;
    }

    @Override
    public int getWheelNormalState() {
        return wheelNormal;
    }

    @Override
    public int getHornSoundRaw() {
        return selected_horn;
    }

    @Override
    public void changeRawSound(int rawSound) {
        selected_horn = rawSound;
    }

    @Override
    public void setWheelBackgroundPressedState(int background) {
        wheelPressed = background;
    }

    @Override
    public void setWheelBackgroundNormalState(int background) {
        wheelNormal = background;
    }

    @Override
    public void showFragmentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    public void turnOnTheFlashLight() {
        turnOnFlashLight(!isFlashOn);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        SkuDetails details = bp.getPurchaseListingDetails(PURCHASE_ID);
        if (details != null)
            CurrentPrice = details.priceText;
    }

    @Override
    protected void onDestroy() {
        bp.release();
        super.onDestroy();
    }
}
