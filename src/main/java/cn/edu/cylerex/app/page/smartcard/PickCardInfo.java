/*
 * Detail view for one found card. When its view is created it requests that entry by id, taking
 * the id from PickCard.selectedFoundId, and PickCardInfoHandler handles the reply. PickCard must
 * set that id before this view is built.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

public class PickCardInfo extends ExpandFragment {
    static int currentFoundId = 1;
    String pickTime;
    String cardInfo;
    @SuppressLint("HandlerLeak")
    private Handler handler = new PickCardInfoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardpickinfofragment, container, false);
        // Read once here, so a later change to the selection does not reach a view that already
        // exists.
        String foundIDText = String.valueOf(PickCard.selectedFoundId);
        RequestHelper.startThread(this.handler, String.valueOf(AppSDNU.get(4)) + AppSDNU.get(6) + "found/get" + "?foundid=" + foundIDText, "GET", getActivity());
        return rootView;
    }
}
