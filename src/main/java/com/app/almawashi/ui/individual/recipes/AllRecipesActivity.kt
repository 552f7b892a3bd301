/*
 * Shows recipes in a two-column grid that loads more pages as the user scrolls, and can be
 * searched. Each page request goes through the view model, and the LiveData observers append the
 * results to the shared itemsList. The adapter's loading row and the isLoading and isLastPage
 * flags decide when the scroll listener asks for the next page. A search resets the paging state
 * and swaps in a new list and adapter before it requests the first page again. An OpenCartHelper
 * event on the EventBus closes the screen, and the bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.app.almawashi.ui.individual.recipes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.app.almawashi.R
import com.app.almawashi.data.model.cart.CartItem
import com.app.almawashi.data.model.dashboard.itemslist.RecipeItemsItem
import com.app.almawashi.ui.base.BaseActivity
import com.app.almawashi.ui.base.PaginationListener
import com.app.almawashi.ui.base.PaginationListener.Companion.PAGE_START
import com.app.almawashi.ui.individual.dashboard.home.HomeActionsCallback
import com.app.almawashi.ui.individual.dashboard.home.RecipesAdapter
import com.app.almawashi.ui.individual.dashboard.home.recipe.ViewRecipeActivity
import com.app.almawashi.utils.OpenCartHelper
import com.app.almawashi.utils.ValidationUtils

import kotlinx.android.synthetic.main.activity_all_recipes.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AllRecipesActivity : BaseActivity(), KodeinAware, HomeActionsCallback {
    override val kodein by closestKodein()
    private val allRecipesViewModelFactory: AllRecipesViewModelFactory by instance()
    private lateinit var viewModel: AllRecipesViewModel
    private lateinit var itemsList: MutableList<RecipeItemsItem>
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var recipesAdapter: RecipesAdapter
    internal var isLastPage = false
    internal var isLoading = false
    internal var currentPage = PAGE_START
    private var itemCount: Int = 0
    /**
     * -1 means the page count is not yet known. The first response with a payload sets it, and
     * later pages leave it alone until a search resets it to -1.
     */
    private var totalPage: Int = -1
    /**
     * This value is sent as the search term on the first load and after any search made with an
     * empty box.
     */
    private var searchKey = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_recipes)
        setupToolbar()
        initRV()
        initViewModel()
        // The check keeps the activity from registering on the bus twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

    }

    private fun initRV() {
        itemsList = ArrayList()
        layoutManager = GridLayoutManager(this, 2)
        recipesAdapter = RecipesAdapter(itemsList,this)
        rvRecipes.layoutManager = layoutManager
        rvRecipes.adapter = recipesAdapter

        // PaginationListener reads isLastPage and isLoading before it calls loadMoreItems. Setting
        // isLoading right away stops further scroll events from requesting the same page again.
        rvRecipes.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                this@AllRecipesActivity.isLoading = true
                currentPage++
                getAllRecipesApi()
            }
            override fun isLastPage(): Boolean = this@AllRecipesActivity.isLastPage

            override fun isLoading(): Boolean = this@AllRecipesActivity.isLoading

        })
    }



    private fun setupToolbar() {
        tv_title.text = getString(R.string.category_recipes)
        setArrowForwardForAr()
        setupSearchView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, allRecipesViewModelFactory).get(AllRecipesViewModel::class.java)

        viewModel.showLoading.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showError.observe(this, Observer {
            if (it != null) {
                // Only a failed page load (isLoading true) steps currentPage back, so the next
                // scroll asks for the same page again. A failed first load leaves the page number
                // as it is.
                if (isLoading) {
                    isLoading = false
                    currentPage--
                }
                ValidationUtils.showToast(this, getString(R.string.fail), it.toString())
            }
        })


        viewModel.allRecipesLiveData.observe(this, Observer {
            it?.let {
                it.payload?.let {

                    if (totalPage == -1) {
                        totalPage = it.pageCount!!
                    }
                    val recipesList = it.recipeLists
                    if (recipesList != null) {
                        loadRecipesList(recipesList)
                    } else {
                        emptyListAdapter()
                    }
                } ?: emptyListAdapter()
            }
        })

        getAllRecipesApi()

    }

    fun onBackOrExitClick(view: View) {
        finish()
    }

    internal fun getAllRecipesApi() {
        viewModel.getAllRecipes(currentPage, searchKey)
    }

    private fun loadRecipesList(recipeLists: List<RecipeItemsItem>) {

        if (recipeLists.isNotEmpty()) {
            tvNoResult.visibility = View.GONE
            rvRecipes.visibility = View.VISIBLE
            // Pages after the first replace the loading row that the previous page put at the end
            // of the list.
            if (currentPage != PAGE_START) recipesAdapter.removeLoading()
            itemsList.addAll(recipeLists)
            recipesAdapter.notifyDataSetChanged()
            itemCount += itemsList.size
            // Example with pageCount 3: pages numbered 0 and 1 get a loading row. Page 2 fails the
            // check 2 < 2 and marks the last page, which stops further scrolling.
            if (currentPage < totalPage - 1) recipesAdapter.addLoading() else isLastPage = true
            isLoading = false
        } else if (currentPage != PAGE_START) {
            recipesAdapter.removeLoading()
            isLastPage = true
            isLoading = false
        } else {
            emptyListAdapter()
        }
    }

    private fun emptyListAdapter() {
        tvNoResult.visibility = View.VISIBLE
        rvRecipes.visibility = View.GONE

    }

    override fun onSeeAllVendors() {

    }

    override fun onSeeAllRecipes() {

    }


    override fun onRecipeReadMore(recipeItemsItem: RecipeItemsItem) {
        recipeItemsItem?.let {
            ViewRecipeActivity.start(this,it)
        }
    }

    override fun onAddToCart(cartItem: CartItem) {

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AllRecipesActivity::class.java))
        }
    }
    /**
     * Any OpenCartHelper posted on the bus closes this screen. The event is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(openCartHelper: OpenCartHelper) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun setupSearchView() {
        et_search.setOnEditorActionListener { view, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> handleSearchAction()

            }
            // Returning true for every action marks all IME actions as handled, not only search.
            true
        }
    }

    private fun handleSearchAction() {
        val text = et_search.text.toString()
        searchKey = if (text.isEmpty()) "0" else text
        searchRecipesApi()
    }

    private fun searchRecipesApi() {
        // All paging state goes back to its start, so the next response sets totalPage again and
        // is handled as a first page.
        totalPage = -1
        currentPage = PAGE_START
        itemCount = 0
        isLastPage = false
        isLoading = false
        // A new list and adapter replace the old ones instead of clearing them, so no old items or
        // loading row carry over. The scroll listener still works because it reads these flags
        // from the activity's fields.
        itemsList = ArrayList()
        recipesAdapter = RecipesAdapter(itemsList,this)
        rvRecipes.adapter = recipesAdapter
        getAllRecipesApi()
    }
}
