/*
 * Shows a custom premium-offer dialog and, if the user accepts, starts the purchase of
 * MainActivity.PURCHASE_ID through MainActivity.bp. askForPremium inflates the ask_for_premium
 * layout, fills in MainActivity.CurrentPrice and wires the accept and decline controls. buy checks
 * ownership first, so a purchase already owned only shows a toast and no new purchase is started.
 */
package sound.com.carhorns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class PurchaseUtilities {

    public static void askForPremium(final Context context, final Activity activity) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        // The parent is null because the dialog supplies its own window when setView is applied.
        layout = inflater.inflate(R.layout.ask_for_premium, null);
        builder.setView(layout);

        final Button go_premium = layout.findViewById(R.id.go_premium);
        final TextView notInterested = layout.findViewById(R.id.not_interested);

        final TextView infoTV = layout.findViewById(R.id.info_tv);

        // The price text comes from a static field set elsewhere, and whatever it holds when the
        // dialog is built is what the dialog shows.
        infoTV.setText(MainActivity.CurrentPrice);

        final AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                dialogInterface.dismiss();

            }
        });

        go_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // buy runs before dismiss, so the purchase flow is launched with the activity
                // while the dialog is still showing.
                buy(context, activity);
                dialog.dismiss();

            }
        });

        notInterested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * If PURCHASE_ID is already owned, only a short toast appears; otherwise bp.purchase is
     * started with the given activity.
     */
    public static void buy(Context context, Activity activity) {

        if (MainActivity.bp.isPurchased(MainActivity.PURCHASE_ID)) {
            Toast.makeText(context, "You already have a purchased product!", Toast.LENGTH_SHORT).show();

        } else
            MainActivity.bp.purchase(activity, MainActivity.PURCHASE_ID);


    }
}
