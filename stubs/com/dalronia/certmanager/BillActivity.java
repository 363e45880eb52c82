/*
 * Stand-in for the certificate vendor's billing screen (cloud certificate issue/renewal fee),
 * whose payment service this build doesn't have. CloudCertManager.startBillingProcess starts it
 * for result (request 1001) with OPERATION, REFERENCE or SERIAL and OPP; it bills nothing and
 * finishes at once as unpaid (RESULT_CANCELED), handing the operation back.
 */
package com.dalronia.certmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        Intent request = getIntent();
        if (request != null && request.getExtras() != null)
            result.putExtras(request.getExtras());
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
