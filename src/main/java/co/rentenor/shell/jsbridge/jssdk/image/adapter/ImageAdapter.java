/*
 * Grid adapter for choosing images. View type 1 is the optional camera tile at position 0 and type
 * 2 is a picture, so picture positions shift by one when showCamera is on. Selection is kept in
 * selectedImages and matched by path rather than by object. toggleItem, reached through the
 * check-box listener, enforces maxCount, updates the tint and check state, and reports the whole
 * list to listener. setImages replaces the shown images.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.ColorIds;
import co.rentenor.shell.jsbridge.DrawableIds;
import co.rentenor.shell.jsbridge.Layout;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public  final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ImageAdapterListener listener;//点击监听

    Context context;//上下文
    boolean showCamera = true;//显示相机
    boolean showCheckBox = true;//显示复选框
    /**
     * Mode 2 hides the check box on every picture; other values leave the check box as the layout
     * defines it.
     */
    int mode = 1;//模式
    /**
     * Compared against selectedImages.size() before an image is added.
     */
    int maxCount;//最大数量

    public List<ImageItem> images = new ArrayList<>();//显示的图片
    public List<ImageItem> selectedImages = new ArrayList<>();//选中的图片

    /**
     * 构造
     *
     * @param context      上下文
     * @param maxCount     最多
     * @param mode         单选或多选
     * @param showCamera   显示相机
     * @param showCheckBox 显示复选框
     */
    public ImageAdapter(Context context, int maxCount, int mode, boolean showCamera, boolean showCheckBox) {
        this.context = context;
        this.mode = mode;
        this.maxCount = maxCount;
        this.showCamera = showCamera;
        this.showCheckBox = showCheckBox;
    }

    /**
     * 是否子Item选中
     * @param image 图片
     * @return 是否已选中
     */
    private boolean isImageSelected(ImageItem image) {
        // A linear scan comparing paths, so an item from a new folder list counts as selected when
        // its path is already chosen.
        for (ImageItem selectedImage : selectedImages) {
            if (selectedImage.path.equals(image.path)) {
                return true;
            }//end if
        }//end for
        return false;
    }

    /**
     * 设置Item的选中状态
     * @param holder   图片视图持有者
     * @param selected 是否选中
     */
    private void setItemSelected(PictureViewHolder holder, boolean selected) {
        holder.check.setSelected(selected);

        if (selected) {
            // Selected and unselected pictures differ only in which overlay colour is tinted over
            // them with SRC_ATOP.
            holder.picture.setColorFilter(context.getResources().getColor(ColorIds.image_overlay2), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.picture.setColorFilter(context.getResources().getColor(ColorIds.image_overlay), PorterDuff.Mode.SRC_ATOP);
        }//end else
    }

    /**
     * 切换Item
     * @param adapter 图片适配器
     * @param holder  图片视图持有者
     * @param image   图片
     */
    static void toggleItem(ImageAdapter adapter, PictureViewHolder holder, ImageItem image) {
        // The current state is read from the check view, which onBindViewHolder set from
        // isImageSelected.
        boolean wasSelected = holder.check.isSelected();
        // At the limit only adding is refused: with maxCount 9 and 9 chosen, a tenth pick shows
        // the toast, but deselecting still works.
        if (adapter.selectedImages.size() >= adapter.maxCount && !wasSelected) {
            Toast.makeText(adapter.context, adapter.context.getString(Strings.image_message_max_num, adapter.maxCount), Toast.LENGTH_LONG).show();
        } else {
            if (wasSelected) {
                // Removes the first entry with the same path; break leaves the loop right after
                // the removal, so the iterator is never advanced over the changed list.
                for (ImageItem item : adapter.selectedImages) {
                    if (item.path.equals(image.path)) {
                        adapter.selectedImages.remove(item);
                        break;
                    }//end if
                }//end for
            } else {
                adapter.selectedImages.add(image);
            }

            adapter.setItemSelected(holder, !wasSelected);
            if (adapter.listener != null) {
                // Passes the live list, not a copy.
                adapter.listener.onSelectionChanged(adapter.selectedImages);
            }//end if
        }//end else
    }

    /**
     * 获取条目的个数
     *
     * @return 条目个数
     */
    @Override
    public final int getItemCount() {
        // Example: 5 images with the camera shown give 6 items.
        return showCamera ? images.size() + 1 : images.size();
    }

    /**
     * 返回指定位置的条目类型
     *
     * @param position 位置
     * @return 1为相机,2为图片
     */
    @Override
    public final int getItemViewType(int position) {
        return (showCamera && position == 0) ? 1 : 2;
    }

    /**
     * 创建视图持有者
     *
     * @param parent   父视图
     * @param viewType Item类型
     * @return 视图持有者
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layout.item_camera, parent, false));
        } else {
            return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(Layout.item_picture, parent, false));
        }//end else
    }

    /**
     * 绑定视图持有者
     *
     * @param holder   视图持有者
     * @param position 位置
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.itemView.setOnClickListener(new CameraClickListener(this));
        } else {
            PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;

            // Example: with the camera shown, position 3 maps to images index 2.
            ImageItem image = images.get(showCamera ? position - 1 : position);
            // Images load from local file paths; on error the placeholder is shown.
            Glide.with(context).load(new File(image.path)).centerCrop().crossFade().placeholder(DrawableIds.image_placeholder).error(DrawableIds.image_placeholder).dontAnimate().into(pictureViewHolder.picture);

            if (mode == 2) {
                pictureViewHolder.check.setVisibility(View.GONE);
            }//end if

            // The state is set on every bind because holders are recycled between images.
            setItemSelected(pictureViewHolder, isImageSelected(image));
            // When showCheckBox is false the check view gets no listener, so it cannot toggle the
            // selection.
            if (showCheckBox) {
                pictureViewHolder.check.setOnClickListener(new CheckBoxClickListener(this, pictureViewHolder, image));
            }//end if

            // Passes the adapter position, which counts the camera tile.
            pictureViewHolder.itemView.setOnClickListener(new ItemClickListener(this, image, position, pictureViewHolder));
        }//end else
    }

    /**
     * 更新数据
     * @param images 图片
     */
    public final void setImages(List<ImageItem> images) {
        // The list is kept by reference, not copied, and the whole grid is redrawn.
        this.images = images;
        notifyDataSetChanged();
    }
}
