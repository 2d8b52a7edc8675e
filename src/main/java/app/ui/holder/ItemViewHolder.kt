/*
 * Wraps a RecyclerView row view and caches its child views by id, so rebinding a row reuses
 * earlier findViewById lookups.
 */
package app.ui.holder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用ItemViewHolder
 */
class ItemViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {
    val views: SparseArray<View> = SparseArray()

    /*
     * 绑定 TextView 文本
     */
    fun bindText(id: Int, text: CharSequence): ItemViewHolder {
        findView<TextView>(id).text = text;
        return this;
    }

    /*
     * 查找 View，结果缓存在 views 中
     */
    fun <T : View> findView(id: Int): T {
        var view: View? = views.get(id)
        if (view == null) {
            view = convertView.findViewById<View>(id);
            views.put(id, view);
        }
        // Unchecked cast: if the view is not really a T, the ClassCastException surfaces where the
        // caller uses the result.
        return view as T;
    }
}
