/*
 * Callback an implementer receives with the DashboardModel of a clicked item.
 */
package com.app.bharat.Interface;

import com.app.bharat.Model.DashboardModel;

public interface ItemListener {
  void onItemClick(DashboardModel dashboardModel);
}
