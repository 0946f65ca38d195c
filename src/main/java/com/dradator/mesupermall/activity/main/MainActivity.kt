package com.dradator.mesupermall.activity.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.fragment.akun.AkunFragment
import com.dradator.mesupermall.activity.fragment.beranda.BerandaFragment
import com.dradator.mesupermall.activity.fragment.inbox.InboxListFragment
import com.dradator.mesupermall.activity.fragment.order.OrderListFragment
import com.dradator.mesupermall.base.BaseActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Home, orders, inbox and account behind a bottom navigation. The "selectedHome" extra picks the
 * first tab: 1 opens the orders.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bottom_navigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_order -> loadFragment(OrderListFragment())
                R.id.nav_inbox -> loadFragment(InboxListFragment())
                R.id.nav_akun -> loadFragment(AkunFragment())
                else -> loadFragment(BerandaFragment())
            }
            true
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            bottom_navigation.selectedItemId = when (intent.getIntExtra("selectedHome", 0)) {
                1 -> R.id.nav_order
                else -> R.id.nav_beranda
            }
        }
    }

    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }
}
