/*
 * Scrolls the list smoothly to position getCount(), the end of its items.
 */
package com.dorvalix.callservice.ui.widget;

class ScrollToBottomRunnable implements Runnable
{
    final CustomListView listView;
  
    ScrollToBottomRunnable(CustomListView listView)
    {
      this.listView = listView;
    }
  
    @Override
    public void run()
    {
      this.listView.smoothScrollToPosition(this.listView.getCount());
    }
  }
