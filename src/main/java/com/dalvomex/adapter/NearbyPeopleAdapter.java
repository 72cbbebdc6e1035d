/*
 * Lists nearby users from the response bean. A row is filled only when the user's uid also appears
 * under "uid" in one of the `nearbys` maps; otherwise the row keeps whatever a recycled view last
 * showed. The sex code is mapped to a label. Row taps go to a listener that must be set before
 * binding.
 */
package com.dalvomex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvomex.R;
import com.dalvomex.bean.NearbyPeopleBean;
import com.dalvomex.imageloder.PicManager;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 附近的人界面recyclerview adapter
 */

public class NearbyPeopleAdapter extends RecyclerView.Adapter<NearbyPeopleAdapter
        .MyViewHolder>{

    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    private NearbyPeopleBean nearbyPeople;
    private ArrayList<HashMap<String, Object>> users;
    /**
     * Each map is expected to hold the user's id under the "uid" key; only these entries are
     * displayed.
     */
    private ArrayList<HashMap<String, Object>> nearbys;

    public NearbyPeopleAdapter(Context context, NearbyPeopleBean nearbyPeople,
                               ArrayList<HashMap<String, Object>> users,
                               ArrayList<HashMap<String, Object>> nearbys) {
        mContext = context;
        this.nearbyPeople = nearbyPeople;
        this.users = users;
        this.nearbys = nearbys;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .nearby_people_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String uid = nearbyPeople.getResData().getUsers().get(position).getUid();
        String name = nearbyPeople.getResData().getUsers().get(position)
                .getNick_name();
        String sex = nearbyPeople.getResData().getUsers().get(position).getSex();
        String url = nearbyPeople.getResData().getUsers().get(position)
                .getAvatar();
        // Matching compares only hash codes, so the map value must hash like the uid string: an
        // Integer 42 hashes to 42 while the String "42" hashes to 1662, so they would not match.
        for (int i = 0; i < nearbys.size(); i++) {
            //遍历nearbys，比较uid，相同就输出resData里对应的uid思维人名字和性别
            int hashCode1 = nearbys.get(i).get("uid").hashCode();
            int hashCode2 = uid.hashCode();
            if (hashCode1 == hashCode2) {
                //进行比较，进行匹配
                PicManager picManager = new PicManager();
                picManager.showPic(url,holder.iv_nearby_people_avatar);
                holder.tv_nearby_people_nickname.setText(name);
                // Code "0" shows unknown and "1" male; any other value, including an empty string,
                // shows female, and a null sex throws.
                if (sex.equals("0")) {
                    holder.tv_nearby_people_sex.setText("未知");
                } else if (sex.equals("1")) {
                    holder.tv_nearby_people_sex.setText("男");
                } else {
                    holder.tv_nearby_people_sex.setText("女");
                }
            }
        }

        // As with the other adapters, only rows bound after setOnItemClickLitener get a click
        // handler.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null user list gives zero rows, but resData itself is assumed non-null.
        int number = 0;
        if (nearbyPeople.getResData().getUsers() != null) {
            number = nearbyPeople.getResData().getUsers().size();
        }
        return number;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView iv_nearby_people_avatar;
        public TextView tv_nearby_people_nickname;
        public TextView tv_nearby_people_sex;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_nearby_people_avatar = (ImageView) itemView.findViewById(R.id.nearby_avatar);
            tv_nearby_people_nickname = (TextView) itemView.findViewById(R.id.nearby_nickname);
            tv_nearby_people_sex = (TextView) itemView.findViewById(R.id.nearby_sex);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
