package sound.com.carhorns.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sound.com.carhorns.MainActivity;
import sound.com.carhorns.PurchaseUtilities;
import sound.com.carhorns.R;

/**
 * The purchase screen opened from an unlock dialog. The premium button asks the store for
 * MainActivity.PURCHASE_ID, and the other text closes the screen.
 */
public class PurchasingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_for_premium);

        TextView infoTV = findViewById(R.id.info_tv);
        infoTV.setText(MainActivity.CurrentPrice);

        findViewById(R.id.go_premium).setOnClickListener(v -> PurchaseUtilities.buy(this, this));
        findViewById(R.id.not_interested).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The store's answer to the purchase goes to the billing processor first.
        if (!MainActivity.bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
