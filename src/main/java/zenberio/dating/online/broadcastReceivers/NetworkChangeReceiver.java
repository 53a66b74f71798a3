/*
 * Handles broadcasts and, when L.isNetworkConnected reports no connection, shows a modal alert
 * whose OK button checks again.
 */
package zenberio.dating.online.broadcastReceivers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import zenberio.dating.online.R;
import zenberio.dating.online.utils.L;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Broadcasts without extras are ignored, so no check runs for them.
        if (intent.getExtras() != null) {
            checkNetwork(context);
        }
    }

    public void checkNetwork(final Context context) {
        if(!L.isNetworkConnected(context)) {
            displayAlert(context, "Error", "No Internet Connection" + " " + "Please Try Again....!!");
        }
    }

    /**
     * The dialog is not cancelable, so only OK dismisses it. Pressing OK while still offline opens
     * a new alert before cancelling the current one, and this repeats until the connection
     * returns.
     */
    public void displayAlert(final Context context, final String title, final String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.text_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkNetwork(context);
                                dialog.cancel();
                            }
                        }
                )
                .show();
    }
}
