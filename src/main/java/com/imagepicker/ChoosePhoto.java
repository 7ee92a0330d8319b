/*
 * Builds a photo-source dialog with two tappable rows: Builder.creat inflates the
 * dialog_choose_photo layout into a ChoosePhoto styled with R.style.Dialog, routes a tap on the
 * take-photo row to OnChoosePicListener.takePhoto and a tap on the choose-picture row to
 * choosePicture. Neither click handler dismisses the dialog itself.
 */
package com.imagepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ChoosePhoto extends Dialog {
    private Context context;

    public ChoosePhoto(Context context) {
        super(context);
        this.context = context;
    }

    public ChoosePhoto(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    public static class Builder{
        private Context context;
        private OnChoosePicListener onChoosePicListener;

        private RelativeLayout takePhotoRL;
        private RelativeLayout choosePictureRL;
        /**
         * The listener is only called on a click, so a null listener fails then, not here.
         */
        public Builder(Context context, OnChoosePicListener onChoosePicListener){
            this.context=context;
            this.onChoosePicListener=onChoosePicListener;
        }
        /**
         * Each call makes a new dialog and rebinds the two row fields to views of the new layout.
         * Both row ids must exist in the layout, or setOnClickListener throws on a null view.
         */
        public ChoosePhoto creat(){
            final ChoosePhoto choosePhoto = new ChoosePhoto(context, R.style.Dialog);
            // With a null parent, the layout_ attributes on the layout's root element are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_photo,null);
            takePhotoRL = (RelativeLayout) view.findViewById(R.id.take_photo_rl);
            choosePictureRL = (RelativeLayout) view.findViewById(R.id.choose_picture_rl);
            takePhotoRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback sits between the trace engine's enter and exit calls, the same
                    // way in both handlers.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onChoosePicListener.takePhoto();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            choosePictureRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onChoosePicListener.choosePicture();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            choosePhoto.setContentView(view);

            return choosePhoto;
        }



    }
    public interface OnChoosePicListener{
        void takePhoto();
        void choosePicture();
    }

}
