/*
 * Backs the bank-card RecyclerView with a single view type and its own list of BankCardModel,
 * filled through replaceAll or addAll. In selection mode each row shows a selector. Tapping the
 * row or the selector makes that card selModel and redraws every row, so only the row whose cardId
 * matches is marked. Otherwise the selector is hidden, and a long press asks for confirmation,
 * removes the row locally and reports its cardId through OnItemClick.
 */
package com.up72.ihaodriver.ui.my.bankcard.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.model.BankCardModel;

import java.util.ArrayList;
import java.util.List;

public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.BaseViewHolder> {

    private List<BankCardModel> bankCardModels = new ArrayList<>();
    /**
     * Every row gets this type; onCreateViewHolder builds a holder only for this value and returns
     * null for any other.
     */
    private static final int TYPE = 1;
    private Context context;
    /**
     * Shared by all holders and compared to rows by cardId, so a model passed in from outside
     * still marks the row with the same id.
     */
    private BankCardModel selModel;
    private boolean isSelBankCard;
    /**
     * Set by the hosting activity; if it is left null, a confirmed delete only removes the row on
     * screen.
     */
    public OnItemClick onItemClick;

    public BankCardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE:
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bankcard, parent, false);
                viewHolder = new BaseViewHolder(item);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Clearing first means a null or empty list leaves the adapter empty, followed by a full
     * redraw.
     */
    public void replaceAll(List<BankCardModel> list) {
        bankCardModels.clear();
        if (list != null && list.size() > 0) {
            bankCardModels.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and notifies only that range; with 3 rows and 2 new cards it
     * calls notifyItemRangeInserted(3, 2).
     */
    public void addAll(List<BankCardModel> list) {
        if (bankCardModels == null) {
            bankCardModels = new ArrayList<>();
        }
        if (list != null && list.size() > 0) {
            int start = bankCardModels.size();
            bankCardModels.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public BankCardModel getSelModel() {
        return selModel;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(bankCardModels.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE;
    }

    @Override
    public int getItemCount() {
        return bankCardModels.size();
    }

    public void setSelBankCard(boolean selBankCard) {
        isSelBankCard = selBankCard;
    }

    public void setSelModel(BankCardModel model) {
        selModel = model;
    }

    /**
     * Listeners are attached once in the constructor but read the model field, so they always act
     * on whichever card setData last bound to this row.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBankName;
        private ImageView ivSel;
        private TextView tvEndNumber;
        private int position;
        private BankCardModel model;

        BaseViewHolder(View itemView) {
            super(itemView);
            tvBankName = (TextView) itemView.findViewById(R.id.tvBankName);
            ivSel = (ImageView) itemView.findViewById(R.id.ivSel);
            tvEndNumber = (TextView) itemView.findViewById(R.id.tvEndNumber);
            // The mode is read when the holder is built; changing it later affects only holders
            // created afterwards.
            if (isSelBankCard) {
                ivSel.setVisibility(View.VISIBLE);
                ivSel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selModel = model;
                        // A full redraw is needed so that the row that was selected before loses
                        // its mark as well as the new one gaining it.
                        notifyDataSetChanged();
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selModel = model;
                        notifyDataSetChanged();
                    }
                });
            } else {
                ivSel.setVisibility(View.GONE);
                // Long press asks to unbind the card, then removes it locally and notifies the listener
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The confirm dialog shows the full card number, not just the last four
                        // digits shown in the row.
                        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要解除 " + model.getCardNumber() + " 卡的绑定吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is looked up before removal because it is no longer
                                // in the list afterwards, and notifyItemRemoved needs the old
                                // index.
                                int remove = bankCardModels.lastIndexOf(model);
                                bankCardModels.remove(model);
                                if (onItemClick != null) {
                                    onItemClick.delBankCard(model.getCardId());
                                }
                                notifyItemRemoved(remove);
                            }
                        }).setNegativeButton("算了", null).show();
                        return false;
                    }
                });
            }
        }

        /**
         * Stores the position and card so the constructor's listeners can use them later.
         */
        private void setData(Object o, int position) {
            this.position = position;
            model = (BankCardModel) o;
            // Only numbers longer than four characters get a suffix; "6222001234567890" has length
            // 16, so substring(12, 16) gives "7890". A number of four characters or fewer leaves
            // the label blank.
            if (model.getCardNumber().length() > 4) {
                tvEndNumber.setText("(尾号"
                        + model.getCardNumber().substring(model.getCardNumber().length() - 4, model.getCardNumber().length())
                        + ")");
            } else {
                tvEndNumber.setText("");
            }
            tvBankName.setText(model.getOpenBank());
            // The selector's state is only set in selection mode, where the selector is visible.
            if (isSelBankCard) {
                ivSel.setSelected(selModel != null && selModel.getCardId() == model.getCardId());
            }
        }

    }

    public interface OnItemClick {
        /**
         * Receives the id of a card the user confirmed for removal, after its row has already left
         * the adapter.
         */
        void delBankCard(long id);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
