/*
 * Shows the user's card record and lets them add one or edit it through PsychoAddCardBottomDialog.
 * onCreate asks the presenter for the card list. onObtainBalance or onGetFailed then shows either
 * the "add" panel or the card panel, which is filled from the first entry. Both dialogs submit
 * through sendSave, with -1 as the id when adding and the first card's id when editing.
 * onSaveSuccess fetches the list again, so the panels and texts refresh through onObtainBalance.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoCardModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultMyCard;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultMyCardPresent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_withdraw_info_layout)
public class PsychologyConsultantWithdrawActivity extends BaseActivity implements IPsychoConsultMyCard {
    @ViewInject(R.id.add_cl)
    ConstraintLayout add_cl;
    @ViewInject(R.id.card_info_cl)
    ConstraintLayout card_info_cl;
    @ViewInject(R.id.card_name_tv)
    TextView name;
    @ViewInject(R.id.card_number_info)
    TextView number;

    PsychoConsultMyCardPresent psychoConsultMyCardPresent;

    /**
     * Holds the last list from the presenter. Only index 0 is ever read, by setView, editCard and
     * the edit dialog's save.
     */
    private List<PsychoCardModel> psychoCardModelModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
    }

    private void initData() {
        psychoConsultMyCardPresent = new PsychoConsultMyCardPresent(this, this);
        psychoConsultMyCardPresent.getPsychoConsultWalletList();
    }

    private void setView() {
        // Reached only from the non-empty branch of onObtainBalance, so index 0 exists here.
        name.setText(psychoCardModelModelList.get(0).getStudentName());
        number.setText(psychoCardModelModelList.get(0).getCardNumber());
    }

    @Override
    public void back() {
        setResult(RESULT_OK);
        finish();
    }

    @Event(value = {R.id.add_card_btn})
    private void addCard(View view) {
        PsychoAddCardBottomDialog psychoAddCardBottomDialog = new PsychoAddCardBottomDialog(this);
        psychoAddCardBottomDialog.setOnBtnClickListener(new PsychoAddCardBottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                // The fields are read at the moment the left button is pressed, so whatever the
                // user typed is sent; the right button has no action here.
                String name = psychoAddCardBottomDialog.getNameTv().getText().toString();
                String number = psychoAddCardBottomDialog.getNumberTv().getText().toString();
                String branch = psychoAddCardBottomDialog.getChooseRankTv().getText().toString();
                // The add path passes -1 as the id, where the edit path passes the existing card's
                // id.
                psychoConsultMyCardPresent.sendSave(name, number, branch, -1);
            }

            @Override
            public void onRightBtnClick(View v) {

            }
        });
        psychoAddCardBottomDialog.show();
    }

    @Event(value = {R.id.edit_card_btn})
    private void editCard(View view) {
        PsychoAddCardBottomDialog psychoAddCardBottomDialog = new PsychoAddCardBottomDialog(this);
        psychoAddCardBottomDialog.setOnBtnClickListener(new PsychoAddCardBottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                String name = psychoAddCardBottomDialog.getNameTv().getText().toString();
                String number = psychoAddCardBottomDialog.getNumberTv().getText().toString();
                String branch = psychoAddCardBottomDialog.getChooseRankTv().getText().toString();
                // Reads the list again at click time, so it uses the card held when the button is
                // pressed.
                psychoConsultMyCardPresent.sendSave(name, number, branch, psychoCardModelModelList.get(0).getId());
            }

            @Override
            public void onRightBtnClick(View v) {

            }
        });
        // The dialog is pre-filled with the first card's name, number and branch. The user can
        // change them before the left button reads them back.
        psychoAddCardBottomDialog.getNameTv().setText(psychoCardModelModelList.get(0).getStudentName());
        psychoAddCardBottomDialog.getNumberTv().setText(psychoCardModelModelList.get(0).getCardNumber());
        psychoAddCardBottomDialog.getChooseRankTv().setText(psychoCardModelModelList.get(0).getBranch());
        psychoAddCardBottomDialog.show();
    }

    @Override
    public void onGetFailed() {
        // A failed fetch shows the same add panel as an empty list.
        add_cl.setVisibility(View.VISIBLE);
        card_info_cl.setVisibility(View.GONE);
    }

    @Override
    public void onObtainBalance(List<PsychoCardModel> psychoCardModelModelList) {
        this.psychoCardModelModelList = psychoCardModelModelList;
        // A null or empty list counts as having no card: the add panel is shown and the card panel
        // hidden.
        if(psychoCardModelModelList == null || psychoCardModelModelList.size() == 0) {
            add_cl.setVisibility(View.VISIBLE);
            card_info_cl.setVisibility(View.GONE);
        } else {
            add_cl.setVisibility(View.GONE);
            card_info_cl.setVisibility(View.VISIBLE);
            setView();
        }
    }

    @Override
    public void onSaveSuccess() {
        // Reloads so the saved card appears through onObtainBalance.
        psychoConsultMyCardPresent.getPsychoConsultWalletList();
    }
}
