/*
 * Lists an exam's subjects with marks obtained out of the maximum, plus a letter grade for each. A
 * row's grade comes from a second list of mark bands: the obtained marks are parsed to an int and
 * matched against each band's inclusive from and upto bounds. Both lists are held by reference and
 * only read during binding, and the row count is the size of the first.
 */
package com.landalia.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.models.ExamResultModel;

import java.util.ArrayList;

/*Exam result adapter*/

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.MyViewHolder> {
    LayoutInflater inflater;
    /**
     * listItem holds one entry per subject row. listGrade holds the grade bands, each with string
     * bounds and a grade, and every row is checked against all of them.
     */
    ArrayList<ExamResultModel> listItem,listGrade;
    private Context mContext;

    public ExamResultAdapter(Context mContext, ArrayList<ExamResultModel> listitem,ArrayList<ExamResultModel> listGrade) {
        this.mContext = mContext;
        this.listItem = listitem;
        this.listGrade = listGrade;
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvObtainedMarks, tvGrade, tvResult,tvSubject;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvObtainedMarks = (TextView) itemView.findViewById(R.id.tvObtainedMarks);
            tvGrade = (TextView) itemView.findViewById(R.id.tvGrade);
            tvResult = (TextView) itemView.findViewById(R.id.tvResult);
            tvSubject = (TextView) itemView.findViewById(R.id.tvSubject);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ExamResultModel datumModel = listItem.get(position);
        // Obtained marks are an integer string once evaluated; null or "null" (not evaluated yet)
        // gets no grade.
        String obtained = datumModel.getObtainedMarks();
        boolean evaluated = obtained != null && !obtained.equals("null");
        int result = evaluated ? Integer.parseInt(obtained) : 0;
        // Cleared first, so a recycled row never keeps the grade of the row it showed before.
        holder.tvGrade.setText("");
        // Every band is checked, and a later match overwrites an earlier one, so with overlapping
        // bands the last one listed wins. Example: 72 against 0-33 D, 34-59 C and 60-79 B sets B,
        // while 85 matches none and the grade stays empty.
        for(int i= 0;evaluated && i < listGrade.size();i++) {

            ExamResultModel resultModel = listGrade.get(i);
            String markFrom = resultModel.getMarksFrom();
            String markUpto = resultModel.getMarksUpto();
            // Bounds must be integer strings, because a blank or decimal bound makes
            // Integer.parseInt throw NumberFormatException and aborts the bind.
            int from = Integer.parseInt(markFrom);
            int to = Integer.parseInt(markUpto);
            if (result >= from && result <= to) {
                holder.tvGrade.setText("" + resultModel.getGrade());
            }


        }
            if (datumModel != null) {

                    String subject = datumModel.getSubject();
                // Both checks are needed: the null check keeps the equals call from failing, and
                // the literal text "null" is treated as absent just like a real null.
                if(subject != null && !subject.equals("null")) {
                    holder.tvSubject.setText("Subject : "+datumModel.getSubject());
                } else {
                    holder.tvSubject.setText("Subject : not given");
                }

                String marks = datumModel.getObtainedMarks();
                if(marks != null && !marks.equals("null")) {
                    // For 45 obtained out of 100 this renders "45/100", while an unevaluated row
                    // shows "Not evaluated/100" instead.
                    holder.tvObtainedMarks.setText(datumModel.getObtainedMarks() + "/" + datumModel.getMaxMarks() + "");
                } else {
                    holder.tvObtainedMarks.setText("Not evaluated" + "/" + datumModel.getMaxMarks());
                }
            }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.examresult_adapter, parent, false);
        return new MyViewHolder(item);

    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }
}
