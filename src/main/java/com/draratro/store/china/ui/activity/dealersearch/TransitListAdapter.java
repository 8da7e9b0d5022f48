/*
 * Feeds a ListView with the route lines of one Baidu route search. Each line gets one recycled row
 * holding a numbered name and a summary of time and length. The list passed in is kept and read
 * directly, with no copy.
 */
package com.draratro.store.china.ui.activity.dealersearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.draratro.store.china.R;

import java.util.List;
import java.util.Locale;

/**
 * The routes a search found, one row each ("路线 N" with its time and length; a cross-city
 * transit route also tells how many legs it has), to choose one from.
 */
public class TransitListAdapter extends BaseAdapter {

    public enum RouteListType {
        MASS_TRANSIT_ROUTE, DRIVING_ROUTE
    }

    private final LayoutInflater inflater;
    private final List<? extends RouteLine> routeLines;
    private final RouteListType type;

    public TransitListAdapter(Context context, List<? extends RouteLine> routeLines, RouteListType type) {
        this.inflater = LayoutInflater.from(context);
        this.routeLines = routeLines;
        this.type = type;
    }

    @Override
    public int getCount() {
        return routeLines.size();
    }

    @Override
    public Object getItem(int position) {
        return routeLines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: the layout is inflated only when the ListView has none to recycle, and
        // both texts are set every time, so no old values remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_transit_route, parent, false);
        }
        RouteLine line = routeLines.get(position);
        ((TextView) convertView.findViewById(R.id.tvRouteName)).setText("路线" + (position + 1));
        // Duration is read as seconds and distance as metres: 1500 s and 12345 m give 约25分钟 and
        // 12.3公里. Integer division rounds the minutes down, and max keeps anything under a minute
        // at 1.
        String info = "约" + Math.max(1, line.getDuration() / 60) + "分钟  "
                + String.format(Locale.CHINA, "%.1f公里", line.getDistance() / 1000.0);
        // The leg count is added only for the mass-transit type, and only when the line really is
        // a MassTransitRouteLine, so other lines keep the plain summary.
        if (type == RouteListType.MASS_TRANSIT_ROUTE && line instanceof MassTransitRouteLine) {
            info += "  共" + ((MassTransitRouteLine) line).getNewSteps().size() + "段";
        }
        ((TextView) convertView.findViewById(R.id.tvRouteInfo)).setText(info);
        return convertView;
    }
}
