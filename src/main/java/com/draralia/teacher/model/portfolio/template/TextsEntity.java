/*
 * Describes one text box on a template page: its string, color, font, position, size, rotation and
 * scale. Equality and hashing cover all nine fields, comparing floats through Float.compare and
 * strings null-safely, so two boxes are equal only when every field matches. Scale starts at 1.0
 * and the three strings start empty. getColor falls back to black when no color is set, and
 * getFont/setFont are aliases of getFontName/setFontName over one field.
 */
package com.draralia.teacher.model.portfolio.template;

import android.text.TextUtils;

import java.io.Serializable;

public class TextsEntity implements Serializable {
    private String color;
    private float centerX;
    private float centerY;
    private float degree;
    private float height;
    private String fontName;
    private float scale;
    private String text;
    private float width;

    public TextsEntity() {
        this.scale = 1.0f;
        this.text = "";
        this.color = "";
        this.fontName = "";
    }

    /**
     * Returns true for the same reference and false for null or any other runtime class. It then
     * checks each float with Float.compare, which treats NaN as equal to NaN and 0.0 as different
     * from -0.0, before checking the three strings.
     */
    public boolean equals(Object o) {
        boolean same = true;
        if (this == o) {
            return true;
        }
        if (o == null || TextsEntity.class != o.getClass()) {
            return false;
        }
        TextsEntity that = (TextsEntity) o;
        if (Float.compare(that.scale, this.scale) != 0) {
            return false;
        }
        if (Float.compare(that.degree, this.degree) != 0) {
            return false;
        }
        if (Float.compare(that.centerX, this.centerX) != 0) {
            return false;
        }
        if (Float.compare(that.centerY, this.centerY) != 0) {
            return false;
        }
        if (Float.compare(that.width, this.width) != 0) {
            return false;
        }
        if (Float.compare(that.height, this.height) != 0) {
            return false;
        }
        if (this.text != null) {
            if (!this.text.equals(that.text)) {
                return false;
            }
        } else if (that.text != null) {
            return false;
        }
        if (this.color != null) {
            if (!this.color.equals(that.color)) {
                return false;
            }
        } else if (that.color != null) {
            return false;
        }
        // The last field decides the result directly: both null gives true, exactly one null gives
        // false, and otherwise String.equals decides.
        if (this.fontName != null) {
            same = this.fontName.equals(that.fontName);
        } else if (that.fontName != null) {
            same = false;
        }
        return same;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    /**
     * Returns the stored color unless it is null or empty, in which case "#000000" is returned.
     * equals and hashCode still use the raw field, so a null color and an empty one give the same
     * getColor result yet compare unequal.
     */
    public String getColor() {
        if (!TextUtils.isEmpty(this.color)) {
            return this.color;
        }
        return "#000000";
    }

    public float getDegree() {
        return this.degree;
    }

    public String getFont() {
        return this.fontName;
    }

    public String getFontName() {
        return this.fontName;
    }

    public float getHeight() {
        return this.height;
    }

    public float getScale() {
        return this.scale;
    }

    public String getText() {
        return this.text;
    }

    public float getWidth() {
        return this.width;
    }

    /**
     * Combines the same nine fields as equals in the usual multiply-by-31 chain, starting from the
     * text hash. A float equal to 0.0 contributes 0 and any other float contributes its raw bit
     * pattern. So -0.0 also contributes 0 even though equals tells it apart from 0.0, which still
     * keeps equal objects hashing alike.
     */
    public int hashCode() {
        int result;
        int degreeBits;
        int heightBits = 0;
        if (this.text != null) {
            result = this.text.hashCode();
        } else {
            result = 0;
        }
        int withScale = (result * 31) + (this.scale != 0.0f ? Float.floatToIntBits(this.scale) : 0);
        if (this.degree != 0.0f) {
            degreeBits = Float.floatToIntBits(this.degree);
        } else {
            degreeBits = 0;
        }
        int partial = ((((((((((((withScale * 31) + degreeBits) * 31) + (this.color != null ? this.color.hashCode() : 0)) * 31) + (this.fontName != null ? this.fontName.hashCode() : 0)) * 31) + (this.centerX != 0.0f ? Float.floatToIntBits(this.centerX) : 0)) * 31) + (this.centerY != 0.0f ? Float.floatToIntBits(this.centerY) : 0)) * 31) + (this.width != 0.0f ? Float.floatToIntBits(this.width) : 0)) * 31;
        if (this.height != 0.0f) {
            heightBits = Float.floatToIntBits(this.height);
        }
        return partial + heightBits;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setFont(String fontName) {
        this.fontName = fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String toString() {
        return "TextsEntity{text='" + this.text + '\'' + ", scale=" + this.scale + ", degree=" + this.degree + ", color='" + this.color + '\'' + ", fontName='" + this.fontName + '\'' + ", centerX=" + this.centerX + ", centerY=" + this.centerY + ", width=" + this.width + ", height=" + this.height + '}';
    }
}
