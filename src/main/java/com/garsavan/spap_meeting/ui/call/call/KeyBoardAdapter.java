/*
 * Grid adapter that draws each KeyBoard model as a cell with a number label, a letter label and a
 * delete icon. Cells are reused through a ViewHolder kept in the view's tag. Because a reused cell
 * may have been a clear or delete key, each call first restores the background, text size and
 * visibilities captured at inflation, then applies the special-key styling. The list is the
 * fragment's own object, so the fragment's label changes appear after notifyDataSetChanged.
 */
package com.garsavan.spap_meeting.ui.call.call;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.model.viewmodel.KeyBoard;
import com.garsavan.spap_meeting.utils.DeviceUtil;

import java.util.List;

public class KeyBoardAdapter extends BaseAdapter {

    private Context mContext;
    private List<KeyBoard> valueList;

    public KeyBoardAdapter(Context mContext, List<KeyBoard> valueList) {
        this.mContext = mContext;
        // The same list object the fragment edits, not a copy made here.
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_call_keyboard, null);
            holder = new ViewHolder();
            holder.btnKey = (TextView) convertView
                    .findViewById(R.id.btn_keys);
            holder.btnLetter = (TextView) convertView
                    .findViewById(R.id.btn_letter);
            holder.btnDelete = (ImageView) convertView
                    .findViewById(R.id.delete_iv);
            // These defaults are captured once, at inflation, before any special-key styling
            // changes them.
            holder.defaultBackground = convertView.getBackground();
            holder.defaultKeyTextSize = holder.btnKey.getTextSize();
            holder.defaultDeleteVisibility = holder.btnDelete.getVisibility();


            convertView.setTag(holder);
        }

        //一系列设置
        KeyBoard model = valueList.get(position);
        // Restore the inflated state, since a recycled cell may have been a clear or delete cell.
        convertView.setVisibility(View.VISIBLE);
        convertView.setBackground(holder.defaultBackground);
        // getTextSize returns pixels, so the size is restored in COMPLEX_UNIT_PX. Restoring in the
        // default sp unit would scale it a second time.
        holder.btnKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultKeyTextSize);
        holder.btnKey.setVisibility(View.VISIBLE);
        holder.btnLetter.setVisibility(View.VISIBLE);
        holder.btnDelete.setVisibility(holder.defaultDeleteVisibility);
        if (model.getType() == KeyBoard.CLEAN) {
            // The single-argument setTextSize is in sp, so the clear label uses 18sp.
            holder.btnKey.setTextSize(18);
            holder.btnLetter.setVisibility(View.GONE);
            // The clear key is visible only while its keyNum is non-empty, that is, while there is
            // input.
            convertView.setVisibility(!model.getKeyNum().equals("") ? View.VISIBLE : View.INVISIBLE);
        }
        if (model.getType() == KeyBoard.DELETE) {
            if (model.getKeyNum().equals("")) {
                // INVISIBLE rather than GONE keeps the cell's slot, so the keys around it do not
                // move.
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                holder.btnKey.setVisibility(View.GONE);
                holder.btnLetter.setVisibility(View.GONE);
                holder.btnDelete.setVisibility(View.VISIBLE);
                // Resource 0 removes the background, so the delete icon shows without the key
                // shape behind it.
                convertView.setBackgroundResource(0);
            }
        }

        //设置按键文字
        holder.btnKey.setText(model.getKeyNum());
        holder.btnLetter.setText(model.getKeyLetter());

        // Every cell is a fixed 73.5dp square, converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceUtil.dp2px(mContext, 73.5f), DeviceUtil.dp2px(mContext, 73.5f));
        convertView.setLayoutParams(params);

        return convertView;
    }

    public final class ViewHolder {
        TextView btnKey;//数字
        TextView btnLetter;//字母
        ImageView btnDelete;//删除
        Drawable defaultBackground;
        float defaultKeyTextSize;
        int defaultDeleteVisibility;
    }
}
