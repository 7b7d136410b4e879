/*
 * Represents one steering-wheel skin and gates its use behind an unlock. loadWheel either passes
 * the normal and pressed values to the IView and switches to page 0, or opens a dialog to unlock
 * it with coins (wheel type × 1000), a rewarded video, or the purchase screen. The coin path and
 * the video path both save the unlock through Utilities, set isUnlocked, and call loadWheel again,
 * which then takes the unlocked branch. showAlertProcess and cancelAlertProcess share the progress
 * dialog field while an ad loads.
 */
package sound.com.carhorns.model;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import sound.com.carhorns.R;
import sound.com.carhorns.activities.PurchasingActivity;
import sound.com.carhorns.utils.Network;
import sound.com.carhorns.utils.Utilities;
import sound.com.carhorns.view.IView;

public class Wheel {

    private Context context;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Both values are handed to the IView: wheelThumb for the normal state and wheelThumPressed
     * for the pressed state.
     */
    private int wheelThumb, wheelThumPressed;
    private String wheelTitle;
    private boolean isUnlocked;
    private IView iView;
    Utilities utilities;
    ProgressDialog pDialog;

    public Wheel(Context context, IView iView, int wheelThumb, int wheelThumPressed, String wheelTitle) {
        this.context=context;
        this.wheelThumb = wheelThumb;
        this.wheelTitle = wheelTitle;
        this.wheelThumPressed=wheelThumPressed;
        utilities= new Utilities(context);
        // Three titles start unlocked. Every other title gets its state from Utilities, so an
        // unlock saved earlier is restored when the object is built. Because equals is called on
        // wheelTitle, a null title throws here.
        if (wheelTitle.equals("BMW") || wheelTitle.equals("Porsche") || wheelTitle.equals("Renault"))
            isUnlocked = true;
        else
            isUnlocked=utilities.isUnlocked(wheelTitle);

        this.iView = iView;

    }

    public int getWheelThumb() {
        return wheelThumb;
    }

    public String getWheelTitle() {
        return wheelTitle;
    }

    /**
     * wheelTypeNumber only matters when the wheel is locked, where it sets the price.
     */
    public void loadWheel(int wheelTypeNumber){
        if(isUnlocked()) {
            iView.setWheelBackgroundPressedState(wheelThumPressed);
            iView.setWheelBackgroundNormalState(wheelThumb);
            iView.showFragmentPage(0);
        }else {
            askToUnlock(wheelTypeNumber);
        }
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void askToUnlock(int wheelType) {
        // The price grows in a straight line with the type: wheel type 12 costs 12000 coins.
        final int needToSend=wheelType*1000;

        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promtView = inflater.inflate(R.layout.watch_ad, null);
        alert.setView(promtView);

        final TextView ad_hint_tv = promtView.findViewById(R.id.tv_video_status);
        final TextView coins_tv = promtView.findViewById(R.id.coins_tv);
        Button watch_ad_btn = promtView.findViewById(R.id.watch);
        Button buy_btn = promtView.findViewById(R.id.purchase_button);
        LinearLayout buy_with_coins_btn = promtView.findViewById(R.id.buy_with_coins);
        ImageView close_btn = promtView.findViewById(R.id.close);
        LinearLayout video_layout = promtView.findViewById(R.id.video_layout);



        // Adding "" turns the int into its text, because setText(int) would read the number as a
        // resource id.
        coins_tv.setText(needToSend+"");

        // Types above 34 hide the video option, with 42 as the one exception. So type 40 has no
        // video option, while 42 keeps it.
        if(wheelType>34 && wheelType!=42)
            video_layout.setVisibility(View.GONE);

        // Created before the listeners so that each of them can dismiss it.
        final Dialog dialog = alert.create();

        ad_hint_tv.setText(ad_hint_tv.getText().toString() + " " + wheelTitle + "\nand get +200 coins bonus");

        watch_ad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog while the ad loads. A completed video adds 200 coins on top
                // of the unlock.
                initializeRewardedVideoAds(200);
                dialog.dismiss();
            }
        });

        close_btn.setOnClickListener(view -> dialog.dismiss());

        // Opens the purchase screen without closing this dialog.
        buy_btn.setOnClickListener(view -> context.startActivity(new Intent(context,PurchasingActivity.class)));

        buy_with_coins_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentCoins=utilities.getCoins();
                // The balance must be at least the price. With 12000 coins, a 12000-coin wheel
                // leaves 0.
                if(needToSend<=currentCoins){
                    int leftCoins = utilities.getCoins() - needToSend;
                    utilities.saveCoins(leftCoins);
                    dialog.dismiss();
                    Toast.makeText(context,"Congratulations! You successfully unlocked " + wheelTitle + " steering wheel...",Toast.LENGTH_LONG).show();
                    // After the unlock is saved and the flag is set, loadWheel(-999) applies the
                    // skin. The -999 never becomes a price, because the unlocked branch ignores
                    // it.
                    utilities.unlock(wheelTitle);
                    isUnlocked=true;
                    loadWheel(-999);
                }else{
                    Toast.makeText(context,"You don't have enough coins for this steering wheel...",Toast.LENGTH_LONG).show();
                }


            }
        });

        dialog.show();
    }

    /**
     * Without a connection, only a toast is shown and no ad is requested.
     */
    public void initializeRewardedVideoAds(final int needToAdd) {
        Network network=new Network(context);

        if (network.isConnectingToInternet()) {
            showAlertProcess();

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            mRewardedVideoAd.loadAd(context.getResources().getString(R.string.rewarded_video_ads_id),
                    new AdRequest.Builder().build());

            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.i("oglasi", "onRewardedVideoAdLoaded()");
                    // Removes the loading dialog before the ad is displayed.
                    cancelAlertProcess();
                    mRewardedVideoAd.show();
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.i("oglasi", "onRewardedVideoAdOpened()");
                }

                @Override
                public void onRewardedVideoStarted() {
                    Log.i("oglasi", "onRewardedVideoStarted()");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    Log.i("oglasi", "onRewardedVideoAdClosed()");

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    Log.i("oglasi", "onRewarded()");
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Log.i("oglasi","onRewardedVideoAdLeftApplication()");
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    Log.i("oglasi","onRewardedVideoAdFailedToLoad()");
                    Toast.makeText(context, "The Ad is not available at the moment. Try again later.", Toast.LENGTH_LONG).show();
                    // Clears the loading dialog after a failed load so it does not stay on screen.
                    cancelAlertProcess();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Log.i("oglasi","onRewardedVideoCompleted()");
                    Toast.makeText(context, "Congratulations! You successfully unlocked " + wheelTitle + " steering wheel...", Toast.LENGTH_LONG).show();
                    // The reward is applied here, in the completion callback, by adding to the
                    // current balance. For example, 500 coins with needToAdd 200 becomes 700.
                    utilities.saveCoins(utilities.getCoins() + needToAdd);
                    utilities.unlock(wheelTitle);
                    isUnlocked=true;
                    loadWheel(-999);
                }
            });

        } else {
            Toast.makeText(context, "No internet connection...", Toast.LENGTH_LONG).show();
        }
    }

    public void showAlertProcess(){

        // A new dialog replaces the field on every call, so only the latest one can be dismissed
        // through cancelAlertProcess.
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        pDialog.setMessage("Loading video ad....");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    public void cancelAlertProcess(){

        // Guards against cancelling before any loading dialog was created.
        if(pDialog!=null){
            pDialog.dismiss();
        }
    }

}
