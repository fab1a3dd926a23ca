/*
 * Models one order with an id, a numeric status, a display string for that status, two time
 * strings and a total price, and lets it be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor share one field order, and the platform uses CREATOR to
 * rebuild instances.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModel implements Parcelable {

    private int id;
    private int order_status;
    /**
     * Set separately from order_status; nothing here keeps the two consistent with each other.
     */
    private String order_status_display;
    private String created_time;
    private String last_updated;
    private double total_price;

    public OrderModel() {
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_status_display() {
        return order_status_display;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_display(String order_status_display) {
        this.order_status_display = order_status_display;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints, three strings and then a double. The constructor reads them back by
        // position, so reordering only one side makes fields read the wrong values.
        dest.writeInt(this.id);
        dest.writeInt(this.order_status);
        dest.writeString(this.order_status_display);
        dest.writeString(this.created_time);
        dest.writeString(this.last_updated);
        dest.writeDouble(this.total_price);
    }

    protected OrderModel(Parcel in) {
        this.id = in.readInt();
        this.order_status = in.readInt();
        this.order_status_display = in.readString();
        this.created_time = in.readString();
        this.last_updated = in.readString();
        // readDouble returns the same bits that writeDouble wrote, so total_price comes back
        // exactly.
        this.total_price = in.readDouble();
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
}
