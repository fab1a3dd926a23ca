/*
 * ResultsBean is recursive: a meal's items list holds more ResultsBean entries, each with its own
 * id, name, kind and recipe, so one type serves both the meal level and the dish level.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Meals and their dishes as the infant food screens list them; items nests the dishes of a meal.
 */
public class FoodMealItem {

    public static class ResultsBean {
        private boolean allow_teachers_to_add;
        private int id;
        /**
         * Nothing initialises this list, so it is null unless deserialization sets it. Check it
         * before iterating.
         */
        private List<ResultsBean> items;
        private int kind;
        private String name;
        private int recipe;
        /**
         * Local selection state with a setter. setId and setName likewise let code build an entry
         * by hand, without deserialization.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public List<ResultsBean> getItems() {
            return items;
        }

        public int getKind() {
            return kind;
        }

        public String getName() {
            return name;
        }

        public int getRecipe() {
            return recipe;
        }

        public boolean isAllow_teachers_to_add() {
            return allow_teachers_to_add;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
