/*
 * Builds the home screen's menu grid. Each menu item gets a row that shows one of two halves,
 * chosen by whether its position is even or odd, with a text label on a random background colour
 * and an icon picked by name. Tapping the row's main layout routes on the item's original name to
 * the matching screen and plays the enter transition. Names are matched without regard to case.
 * The "notice board" entry is shown and given its icon as "Leave apply", but it still opens
 * LeaveApplyActivity through its original name.
 */
package com.landalia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.comman.TimeTable_Activity;
import com.landalia.models.studentMenuModel.ValueItem;
import com.landalia.student.activities.Attendance_Activity;
import com.landalia.student.activities.Audio_Activity;
import com.landalia.student.activities.ExamResult_Activity;
import com.landalia.student.activities.FeeDetails_Activity;
import com.landalia.student.activities.Gallery_Activity;
import com.landalia.student.activities.HomeWork_Activity;
import com.landalia.student.activities.LeaveApplyActivity;
import com.landalia.student.activities.Library_Activity;
import com.landalia.student.activities.Subjects_Activity;
import com.landalia.student.activities.Syllabus_Activity;
import com.landalia.student.activities.Video_Activity;
import com.landalia.utils.ViewAnimUtils;

import java.util.List;
import java.util.Random;

/*Adapter for displaying main menu*/
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyViewHolder> {
    /**
     * Taken from the system service in the constructor and used only by onCreateViewHolder.
     */
    LayoutInflater inflater;
    /**
     * Read by position on each bind, and the row count equals its size.
     */
    List<ValueItem> listItem;
    private AppCompatActivity mContext;


    public HomeMenuAdapter(AppCompatActivity mContext, List<ValueItem> list) {

        this.mContext = mContext;
        this.listItem = list;
        inflater = LayoutInflater.from(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Holds both halves of a menu row. onBindViewHolder shows one half and hides the other, so
     * only one label and one icon are visible at a time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2;
        RelativeLayout mainLayout;
        ImageView img2, img1;
        LinearLayout linear2, linear1;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            img2 = (ImageView) itemView.findViewById(R.id.img2);
            linear1 = (LinearLayout) itemView.findViewById(R.id.linear1);
            linear2 = (LinearLayout) itemView.findViewById(R.id.linear2);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);


        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Declared final so the click listener below can read it. The listener is replaced on
        // every bind, so it always refers to the item bound last.
        final ValueItem menuItem = listItem.get(position);
        // A new Random on each bind means the label colour changes every time a row is rebound,
        // for example after scrolling away and back.
        Random rnd = new Random();
        // Red and blue are drawn from 0 to 255 and green from 0 to 194, so the green channel never
        // goes above 194.
        int color = Color.argb(500, rnd.nextInt(256), rnd.nextInt(195), rnd.nextInt(256));

        // Even positions use linear2, tv2 and img2 through setEvenRowImage. Odd positions use
        // linear1, tv1 and img1 through setOddRowImage. So position 0 uses the second half and
        // position 1 the first. Both visibilities are set on every bind because holders are
        // recycled.
        if (position % 2 == 0) {
            holder.linear2.setVisibility(View.VISIBLE);
            holder.linear1.setVisibility(View.GONE);
            String menuname = listItem.get(position).getName();
            // The renamed text is also what setEvenRowImage receives, which is why that method
            // matches "Leave apply" rather than "notice board".
            if (menuname.equalsIgnoreCase("notice board")){
                menuname="Leave apply";

            }
            holder.tv2.setText(menuname);
            holder.tv2.setBackgroundColor(color);
            setEvenRowImage(menuname, holder);

        } else {
            holder.linear2.setVisibility(View.GONE);
            holder.linear1.setVisibility(View.VISIBLE);
            String menuname = listItem.get(position).getName();
            // This is the same rename as in the even branch, and both branches must keep it in
            // step or odd and even rows will differ.
            if (menuname.equalsIgnoreCase("notice board")){
                menuname="Leave apply";

            }
            holder.tv1.setText(menuname);
            holder.tv1.setBackgroundColor(color);
            setOddRowImage(menuname, holder);
        }


        // The listener goes on mainLayout rather than itemView, so only taps inside that layout
        // navigate.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallItemDetails(menuItem.getName());
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout containing both halves, and there is a single view
        // type.
        View item = inflater.inflate(R.layout.menuview_home, parent, false);
        return new MyViewHolder(item);

    }

    @Override
    public int getItemCount() {
        // Each menu item takes one whole row, even though the layout has room for two halves.
        return listItem.size();
    }

    /**
     * This picks the icon for img2 by menu name, ignoring case. The names are distinct, so at most
     * one branch sets an image. It must list the same names as setOddRowImage, because even and odd
     * rows use different methods.
     */
    private void setEvenRowImage(String name, MyViewHolder holder) {

        // A name with no branch leaves img2 with the drawable it already had, which on a recycled
        // holder is the previous row's icon.
        try {
            if (name.equalsIgnoreCase("attendance")) {
                holder.img2.setImageResource(R.drawable.attndnce);
            }
            if (name.equalsIgnoreCase("home work")) {
                holder.img2.setImageResource(R.drawable.homework);
            }
            if (name.equalsIgnoreCase("class work")) {
                holder.img2.setImageResource(R.drawable.classwork);
            }
            if (name.equalsIgnoreCase("time table")) {
                holder.img2.setImageResource(R.drawable.timetable);
            }
            if (name.equalsIgnoreCase("video")) {
                holder.img2.setImageResource(R.drawable.video);
            }
            if (name.equalsIgnoreCase("gallery")) {
                holder.img2.setImageResource(R.drawable.gallery);
            }
            if (name.equalsIgnoreCase("fee details")) {
                holder.img2.setImageResource(R.drawable.fees_detail);
            }
            if (name.equalsIgnoreCase("exam result")) {
                holder.img2.setImageResource(R.drawable.exam_result);
            }
            if (name.equalsIgnoreCase("library")) {
                holder.img2.setImageResource(R.drawable.library);
            }
            if (name.equalsIgnoreCase("audio")) {
                holder.img2.setImageResource(R.drawable.audio);
            }
            if (name.equalsIgnoreCase("Leave apply")) {
                holder.img2.setImageResource(R.drawable.leaveaplly);
            }
            if (name.equalsIgnoreCase("Syllabus")) {
                holder.img2.setImageResource(R.drawable.syllabus);
            }
            if (name.equalsIgnoreCase("Subject")) {
                holder.img2.setImageResource(R.drawable.subject);
            }
        } catch (Exception e) {
            // Any exception while setting an image is printed and swallowed, so the row still
            // binds with its label and colour.
            e.printStackTrace();
        }
    }

    /**
     * This is the same name-to-drawable mapping as setEvenRowImage, but for img1 on odd rows. A new
     * menu entry needs a branch in both methods and a case in mCallItemDetails.
     */
    private void setOddRowImage(String name, MyViewHolder holder) {

        // As in the even method, an unmatched name leaves img1 showing its previous drawable.
        try {
            if (name.equalsIgnoreCase("attendance")) {
                holder.img1.setImageResource(R.drawable.attndnce);
            }
            if (name.equalsIgnoreCase("home work")) {
                holder.img1.setImageResource(R.drawable.homework);
            }
            if (name.equalsIgnoreCase("class work")) {
                holder.img1.setImageResource(R.drawable.classwork);
            }
            if (name.equalsIgnoreCase("time table")) {
                holder.img1.setImageResource(R.drawable.timetable);
            }
            if (name.equalsIgnoreCase("library")) {
                holder.img1.setImageResource(R.drawable.library);
            }
            if (name.equalsIgnoreCase("audio")) {
                holder.img1.setImageResource(R.drawable.audio);
            }
            if (name.equalsIgnoreCase("video")) {
                holder.img1.setImageResource(R.drawable.video);
            }
            if (name.equalsIgnoreCase("gallery")) {
                holder.img1.setImageResource(R.drawable.gallery);
            }
            if (name.equalsIgnoreCase("fee details")) {
                holder.img1.setImageResource(R.drawable.fees_detail);
            }
            if (name.equalsIgnoreCase("exam result")) {
                holder.img1.setImageResource(R.drawable.exam_result);
            }
            if (name.equalsIgnoreCase("Leave apply")) {
                holder.img1.setImageResource(R.drawable.leaveaplly);
            }
            if (name.equalsIgnoreCase("Syllabus")) {
                holder.img1.setImageResource(R.drawable.syllabus);
            }
            if (name.equalsIgnoreCase("Subject")) {
                holder.img1.setImageResource(R.drawable.subject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the screen that matches a menu name, upper-casing it so matching ignores case, and
     * plays the enter transition after each start. A name with no case, such as "LEAVE APPLY",
     * starts nothing, so this must receive the stored name, not the displayed label.
     */
    private void mCallItemDetails(String itemName) {

        switch (itemName.toUpperCase()) {
            case "GALLERY":
                mContext.startActivity(new Intent(mContext, Gallery_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "AUDIO":
                mContext.startActivity(new Intent(mContext, Audio_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "VIDEO":
                mContext.startActivity(new Intent(mContext, Video_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "SYLLABUS":
                mContext.startActivity(new Intent(mContext, Syllabus_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "SUBJECT":
                mContext.startActivity(new Intent(mContext, Subjects_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "NOTICE BOARD":
                mContext.startActivity(new Intent(mContext, LeaveApplyActivity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "LIBRARY":
                mContext.startActivity(new Intent(mContext, Library_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "EXAM RESULT":
                mContext.startActivity(new Intent(mContext, ExamResult_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            // Home work and class work share HomeWork_Activity and differ only in the "type"
            // extra, "home" or "class".
            case "HOME WORK":
                mContext.startActivity(new Intent(mContext, HomeWork_Activity.class).putExtra("type","home"));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "CLASS WORK":
                mContext.startActivity(new Intent(mContext, HomeWork_Activity.class).putExtra("type","class"));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "ATTENDANCE":
                mContext.startActivity(new Intent(mContext, Attendance_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            case "FEE DETAILS":
                mContext.startActivity(new Intent(mContext, FeeDetails_Activity.class));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
            // Passes type "student" to TimeTable_Activity, which together with HomeWork_Activity
            // are the only screens given an extra.
            case "TIME TABLE":
                mContext.startActivity(new Intent(mContext, TimeTable_Activity.class).putExtra("type","student"));
                ViewAnimUtils.activityEnterTransitions(mContext);
                break;
        }
    }

}
