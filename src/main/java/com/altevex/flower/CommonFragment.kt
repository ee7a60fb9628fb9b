/*
 * Shows one content page picked by the PAGE_TYPE argument: a top bar titled from commonTitleMap
 * and a list that CommonAdapter fills from commonMap under the same key. onCreate reads the key
 * and onViewCreated uses it to choose the layout manager, spacing, adapter and title. When the
 * host is not MainActivity, a back button is added that forwards to the activity's back handling.
 */
package com.altevex.flower

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altevex.flower.model.commonMap
import com.altevex.flower.model.commonTitleMap
import com.altevex.flower.v2.CommonAdapter
import com.altevex.flower.v2.MainActivity
import com.qmuiteam.qmui.widget.QMUITopBar

class CommonFragment: Fragment() {

    private var key: String? = null

    /**
     * PAGE_TYPE is the argument key. The other constants are its values, and each also works as a
     * key into commonMap and commonTitleMap.
     */
    companion object {
        const val PAGE_TYPE = "page_type"
        const val PAGE_TYPE_KEPU = "page_type_kepu"
        const val PAGE_TYPE_FZ = "page_type_fz"
        const val PAGE_TYPE_PLANT = "page_type_plant"
        const val PAGE_TYPE_YH = "page_type_yh"
        const val PAGE_TYPE_YS = "page_type_ys"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if no arguments bundle was set. A bundle
        // with no PAGE_TYPE entry only leaves key null.
        key = requireArguments().getString(CommonFragment.PAGE_TYPE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fm_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the plant page uses a two-column grid. Every other key, null included, gets a
        // vertical list.
        if (key == PAGE_TYPE_PLANT) {
            requireView().findViewById<RecyclerView>(R.id.common_list).layoutManager = GridLayoutManager(requireActivity(), 2)
        } else {
            requireView().findViewById<RecyclerView>(R.id.common_list).layoutManager = LinearLayoutManager(requireActivity())
        }
        // onViewCreated always works on a freshly inflated RecyclerView, so the decoration does
        // not pile up when the view is recreated.
        requireView().findViewById<RecyclerView>(R.id.common_list).addItemDecoration(SpacesItemDecoration(10))
        requireView().findViewById<RecyclerView>(R.id.common_list).adapter = CommonAdapter(commonMap[key])
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle(commonTitleMap[key])
        // Standalone pages get a back button; inside MainActivity the page is a tab
        if (activity !is MainActivity) {
            requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().apply {
                setImageResource(R.drawable.back)
                setOnClickListener {
                    activity?.onBackPressed()
                }
            }
        }
    }
}
