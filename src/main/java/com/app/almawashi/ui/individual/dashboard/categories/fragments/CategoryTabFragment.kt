/*
 * Shows a three-column grid of categories fetched through CategoriesViewModel, with a recipes
 * entry added after the fetched ones. Once the activity is created, it builds the view model,
 * observes its error and response LiveData, requests the categories and registers with the default
 * EventBus. A LoginStatusChangedHelper event requests the list again, and each non-empty response
 * puts a new GroupAdapter of CategoriesRecyclerItems on the grid in place of the old one. The
 * fragment stays registered with EventBus until onDestroy.
 */
package com.app.almawashi.ui.individual.dashboard.categories.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.almawashi.R
import com.app.almawashi.data.model.category.categories.CategoriesListsItem
import com.app.almawashi.data.network.response.individual.category.categories.GetCategoriesResponse
import com.app.almawashi.data.provider.PreferenceProvider
import com.app.almawashi.ui.base.BaseFragment
import com.app.almawashi.ui.individual.dashboard.categories.CategoriesRecyclerItems
import com.app.almawashi.ui.individual.dashboard.categories.CategoriesViewModel
import com.app.almawashi.ui.individual.dashboard.categories.CategoriesViewModelFactory
import com.app.almawashi.utils.LoginStatusChangedHelper
import com.app.almawashi.utils.ValidationUtils
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CategoryTabFragment : BaseFragment(), KodeinAware {
    override val kodein by closestKodein()
    private lateinit var viewModel: CategoriesViewModel
    private val categoriesViewModelFactory: CategoriesViewModelFactory by instance()
    private val preferenceProvider: PreferenceProvider by instance()
    private var isViewShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
            R.layout.fragment_category_tab,
            container, false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        // The check keeps this instance from being registered twice if onActivityCreated runs
        // again, since EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, categoriesViewModelFactory).get(CategoriesViewModel::class.java)

        // Each non-null error value is shown as a toast, with the fail string as title and the
        // error's text as message.
        viewModel.showError.observe(viewLifecycleOwner, Observer {it?.let{
            ValidationUtils.showToast(requireActivity(), getString(R.string.fail), it.toString())

        }
        })

        viewModel.getCategoriesResponseList.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer { response ->
                if (response == null) return@Observer
                // A null payload or an empty categoryLists leaves the grid as it was; a payload
                // whose categoryLists is null fails on the non-null assertion.
                if (response.payload != null && response.payload.categoryLists!!.isNotEmpty()) {
                    addRecipesToList(response.payload.categoryLists)
                }
            })

        // The fetch is started only after both observers are attached, and its result reaches the
        // grid through the response observer above.
        loadCategoryList()
    }

    private fun addRecipesToList(categoryLists: List<CategoriesListsItem>) {
        if (categoryLists.isNotEmpty()) {
            val categoryslist = ArrayList<CategoriesListsItem>()
            // The copy leaves the caller's list untouched while the extra entry is appended.
            categoryslist.addAll(categoryLists)
            // Extra trailing entry (id -1) for the recipes category
            categoryslist.add(
                categoryLists.size,
                CategoriesListsItem(listOf(), getString(R.string.category_recipes), -1, "")
            )

            // With five fetched categories the grid gets six items, and the recipes entry is at
            // index 5.
            initCategoryItemsRecyclerView(categoryslist.toRecyclerCategoryList())

        }
    }

    private fun loadCategoryList() {
        viewModel.getCategories()
    }

    private fun List<CategoriesListsItem>.toRecyclerCategoryList(): List<CategoriesRecyclerItems> {
        return this.map {
            CategoriesRecyclerItems(it, context)
        }
    }

    private fun initCategoryItemsRecyclerView(items: List<CategoriesRecyclerItems>) {
        val groupCategoryItemAdapter = GroupAdapter<GroupieViewHolder>().apply {
            addAll(items)

        }
        // Three columns with vertical scrolling, so six items fill two rows.
        view!!.findViewById<RecyclerView>(R.id.rv_categories).apply {
            layoutManager = GridLayoutManager(this@CategoryTabFragment.context, 3,RecyclerView.VERTICAL, false)
            adapter = groupCategoryItemAdapter

        }
    }


    companion object {
        fun newInstance() = CategoryTabFragment()
    }

    /**
     * MAIN mode runs the reload on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginStatusChangedHelper: LoginStatusChangedHelper) {
        loadCategoryList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this)
    }
}
