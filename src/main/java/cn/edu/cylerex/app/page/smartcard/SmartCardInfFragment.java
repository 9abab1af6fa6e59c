/*
 * Shows one card's number, holder name, type, balance, excess balance, loss state and frozen state
 * for the CARDID passed in arguments. onCreateView requests the card list from the server unless
 * SmartCardData.pending already holds an earlier reply. In that case it posts the saved text to
 * its own handler as a what-1 message, so both paths arrive through the same handler.
 * parseCardInfo scans the JSON array for the matching card, fills the views and saves the reply in
 * SmartCardData.pending.
 */
package cn.edu.cylerex.app.page.smartcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandFragment;
import cn.edu.cylerex.i.util.xauth.AppSDNU;
import cn.edu.cylerex.i.util.xauth.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartCardInfFragment extends ExpandFragment {
    TextView cardNumberView;
    TextView studentNameView;
    TextView balanceView;
    TextView lossStateView;
    TextView frozenStateView;
    TextView cardTypeView;
    TextView excessiveBalanceView;
    String cardInfo;
    String cardId;
    @SuppressLint("HandlerLeak")
    private Handler handler = new SmartCardInfHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.smartcardinffragment, container, false);
        Bundle bundle = this.getArguments();
        // getArguments() must be non-null; SmartCardActivity sets a bundle only for the info and
        // details screens.
        cardId = bundle.getString("CARDID");
        // A non-null pending reply skips the network request entirely.
        if (SmartCardData.pending==null) {
            String cardUrl = AppSDNU.get(4) + AppSDNU.get(6) + "card/get";
            RequestHelper.startThread(handler, cardUrl,getActivity());
        } else {
            Message message  = new Message();
            message.obj = SmartCardData.pending;
            message.what = 1;
            // sendMessage queues the message instead of handling it at once, so bindViews below
            // runs first and the views exist when they are filled.
            handler.sendMessage(message);
        }
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        cardNumberView = (TextView)rootView.findViewById(R.id.card_number);
        studentNameView = (TextView) rootView.findViewById(R.id.student_name);
        cardTypeView=(TextView) rootView.findViewById(R.id.card_type);
        balanceView = (TextView) rootView.findViewById(R.id.card_balance2);
        lossStateView = (TextView) rootView.findViewById(R.id.card_loss2);
        frozenStateView = (TextView) rootView.findViewById(R.id.card_frozen2);
        excessiveBalanceView = (TextView)rootView.findViewById(R.id.card_excessiveBalance);
    }

    /**
     * Clears the loading state first, so it ends even when the text is empty or fails to parse.
     */
    void parseCardInfo(String cardInfo) {
        setLoading(false);
        // Empty text leaves the views unchanged; a null cardInfo would throw here.
        if (cardInfo.length()!=0) {
            try {
                JSONArray cardArray = new JSONArray(cardInfo);
                // Every entry is read before its ID is compared, so a missing field in an entry
                // before the match ends the scan in the catch below.
                for (int i = 0, l = cardArray.length(); i < l; i++) {
                    JSONObject json = cardArray.getJSONObject(i);
                    // The ID is trimmed before it is compared with cardId, so padding spaces in
                    // the reply still match.
                    String cardID = json.getString("cardID").trim();
                    String studentName = (String) json.get("name");
                    String cardTypeRead = (String) json.get("cardTypeName");
                    double balance = json.getDouble("balance");
                   boolean lossState = (Boolean) json.get("lossState");
                   boolean freezeState = (Boolean) json.get("freezeState");
                    double excessiveBalance = json.getDouble("excessiveBalance");
                    if (cardID.equals(cardId)) {
                        cardNumberView.setText(cardID);
                        studentNameView.setText(studentName);
                        // Doubles use Java's default formatting, so 12.5 shows as "12.5元" and 10
                        // shows as "10.0元".
                        excessiveBalanceView.setText(excessiveBalance + "元");
                        cardTypeView.setText(cardTypeRead);
                        balanceView.setText(balance + "元");
                        lossStateView.setText((lossState==false) ? "否" : "是");
                        frozenStateView.setText((freezeState==false) ? "否" : "是");
                        // Only the first matching card is shown.
                        break;
                    }
                }
                // The reply is cached whenever it parses, even if no entry matched, and the next
                // onCreateView reuses it without a request.
                SmartCardData.pending = cardInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
