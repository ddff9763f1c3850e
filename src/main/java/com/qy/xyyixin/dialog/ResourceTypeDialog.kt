/*
 * Shows a bottom sheet for choosing resource categories: an upper grid holds the chosen types,
 * which can be reordered by dragging, and a lower grid holds the remaining ones. Tapping an item
 * moves it between the two grids. The chosen grid only gives items up while edit mode is on, and
 * it always keeps at least one. show passes both lists as arguments and stores the callback before
 * the commit. The lists are read lazily when the grids are filled. On dismiss, the chosen list is
 * written to StudyPrefs, and the callback runs only if that list no longer matches the initial
 * one.
 */
package com.qy.xyyixin.dialog

import com.qy.xyyixin.databinding.ResourceTypeBinding
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.ext.DimenUtils
import app.ext.setDebouncedClickListener
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.utils.StudyPrefs
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe
import com.qy.xyyixin.R

class ResourceTypeDialog : DialogFragment() {

    lateinit var binding: ResourceTypeBinding
    /**
     * Read once from the arguments on first access; a missing key gives an empty list.
     */
    private val currentTypes by lazy {
        readCurrentTypesArg()
    }
    private val allTypes by lazy {
        readAllTypesArg()
    }
    private var dismissCallback: (() -> Unit)? = null

     fun setDismissCallback(block: () -> Unit) {
        dismissCallback = block
    }

    private val currentDataType: ArrayList<ResourceTitleEntity>
        get() = currentTypes

    private val allDataType: ArrayList<ResourceTitleEntity>
        get() = allTypes

    private fun readAllTypesArg(): ArrayList<ResourceTitleEntity> {
        val args = arguments
        return args?.getParcelableArrayList("allResourceType") ?: ArrayList()
    }

    private fun readCurrentTypesArg(): ArrayList<ResourceTitleEntity> {
        val args = arguments
        return args?.getParcelableArrayList("currentResourceType") ?: ArrayList()
    }

    /**
     * Both adapters are created when the dialog is constructed and filled later in
     * setupRecyclerViews.
     */
    private val currentAdapter = CloseableTitleAdapter()
    private val allAdapter = TitleAdapter()
    /**
     * The drag helper is configured here, but it only takes effect once setupRecyclerViews
     * attaches it to the chosen grid.
     */
    private val itemHelper = QuickDragAndSwipe().setDragMoveFlags(15)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        binding = ResourceTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }
    /**
     * While this is true, close icons show on the chosen items and tapping one moves it out of the
     * chosen grid.
     */
    var isEditing = false;
    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        dialog?.run {
            window?.run {
                val params = attributes
                params.width = width
                // Fills the width and sits at the bottom, leaving 60dp of the screen uncovered.
                // For example, on a 2340px-tall screen where dp(60) is 180, the height is
                // 2160px.
                params.height = height - DimenUtils.dp(60)
                params.gravity = Gravity.BOTTOM
                attributes = params
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        initClickListeners()
    }

    // Saves the chosen types and notifies the caller when they differ from the initial ones
    override fun onDismiss(dialog: DialogInterface) {
        // This snapshot follows the adapter's current order, so drag reorders are included, and it
        // is saved even when nothing changed.
        val data = currentAdapter.items.toList()
        StudyPrefs.resource_titles = data
        // List equality depends on order, so reordering alone also triggers the callback.
        if (data != currentTypes) {
            dismissCallback?.let { it() }
        }

        super.onDismiss(dialog)
    }

    private fun initClickListeners() {
        binding.ivClose.setDebouncedClickListener {
            onCloseClicked(it)
        }
        binding.btnEdit.setDebouncedClickListener {
            onEditClicked(it)
        }
        currentAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<ResourceTitleEntity> { adapter, view, position ->
            onCurrentItemClicked(adapter, view, position)
        })
        allAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<ResourceTitleEntity> { adapter, view, position ->
            onAllItemClicked(adapter, view, position)
        })
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onEditClicked(view: View) {
        // With one or no chosen item, edit mode is forced off; for example, pressing edit with a
        // single chosen type leaves the button showing the edit label.
        if (currentAdapter.items.size <= 1) {
            isEditing = false
        } else {
            isEditing = !isEditing
        }
        binding.btnEdit.setText(if (isEditing) R.string.finish else R.string.edit)
        currentAdapter.setShowCloseIcon(isEditing)
        currentAdapter.notifyDataSetChanged()
    }

    private fun onCurrentItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!isEditing) return
        // Refusing the tap at size 1 guarantees that at least one chosen type remains.
        if (currentAdapter.items.size <= 1) return
        val item = currentAdapter.getItem(position)
        if (item == null) {
            return
        }
        // The item is inserted at the front of the available grid before it is removed from the
        // chosen one, so it is never lost between the two lists.
        allAdapter.add(0, item)
        currentAdapter.removeAt(position)
        // Once only one chosen item is left, edit mode ends by itself, because no further removal
        // would be allowed.
        if (currentAdapter.items.size <= 1) {
            isEditing = false
            currentAdapter.setShowCloseIcon(false)
            currentAdapter.notifyDataSetChanged()
            binding.btnEdit.setText(R.string.edit)
        }
    }

    /**
     * This works whether or not edit mode is on, and the item is appended to the end of the chosen
     * grid.
     */
    private fun onAllItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = allAdapter.getItem(position)
        if (item == null) {
            return
        }
        currentAdapter.add(item)
        allAdapter.removeAt(position)
    }

    private fun setupRecyclerViews() {
        binding.recyclerViewMy.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerViewMy.adapter = currentAdapter
        binding.recyclerViewAll.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerViewAll.adapter = allAdapter
        // Matching is done by category_id, not by object equality; for example, with all types 1,
        // 2, 3 and current type 2, the lower grid shows 1 and 3.
        val selectedIds = currentDataType.map { it.category_id }
        currentAdapter.addAll(currentDataType)
        // Dragging is enabled only in the chosen grid, and the data callback keeps the adapter's
        // item order in step with each move.
        itemHelper.attachToRecyclerView(binding.recyclerViewMy).setDataCallback(currentAdapter)
        val remainingAfterSelection =
            allDataType.filter { it.category_id !in selectedIds }
        allAdapter.addAll(remainingAfterSelection)
    }

    companion object {
        /**
         * The keys used here must match the ones read by readAllTypesArg and readCurrentTypesArg;
         * the callback is stored in a field, not in the bundle.
         */
        fun show(
            activity: FragmentActivity,
            allResourceType: java.util.ArrayList<ResourceTitleEntity>,
            currentResourceType: java.util.ArrayList<ResourceTitleEntity>,
            block: () -> Unit
        ) {
            val dialog = ResourceTypeDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("allResourceType", allResourceType)
            bundle.putParcelableArrayList("currentResourceType", currentResourceType)

            dialog.arguments = bundle
            dialog.setDismissCallback(block)
            activity.supportFragmentManager.beginTransaction()
                .add(dialog, dialog::class.java.simpleName).commit()
        }
    }
}
