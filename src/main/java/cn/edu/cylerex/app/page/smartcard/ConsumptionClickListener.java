/*
 * Opens the ConsumptionAnalysis activity for the fragment's current card, passing cardId under the
 * extra key CARDID.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.content.Intent;
import android.view.View;

class ConsumptionClickListener implements View.OnClickListener {
    final ConsumerDetailsFragment fragment;

    ConsumptionClickListener(ConsumerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // getActivity() must be non-null here, so the click only works while the fragment is
        // attached.
        Intent intent = new Intent();
        intent.putExtra("CARDID",fragment.cardId);
        intent.setClass(fragment.getActivity(), ConsumptionAnalysis.class);
        fragment.startActivity(intent);
    }

}//end class
