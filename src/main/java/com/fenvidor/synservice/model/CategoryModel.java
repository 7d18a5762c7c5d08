/*
 * Mirrors the categories reply as a small tree: each Category owns its own SubCategory list, while
 * Brands sit beside the categories at the top rather than under any of them. All three nested
 * classes are static, so each can be built and used without an outer CategoryModel.
 */
package com.fenvidor.synservice.model;

import java.util.List;

/** The categories reply: categories with their subcategories, and brands. */
public class CategoryModel {

    private List<Category> category;
    private List<Brands> brands;

    public List<Category> getCategory() {
        return category;
    }

    public List<Brands> getBrands() {
        return brands;
    }

    public static class Category {

        private String cid;
        private String category_name;
        /**
         * Subcategories are reached only through their parent Category; none are listed at the top
         * level.
         */
        private List<SubCategory> subCategory;

        public String getCid() {
            return cid;
        }

        public String getCategory_name() {
            return category_name;
        }

        public List<SubCategory> getSubCategory() {
            return subCategory;
        }
    }

    public static class SubCategory {

        private String subid;
        private String subcategory_name;

        public String getSubid() {
            return subid;
        }

        public String getSubcategory_name() {
            return subcategory_name;
        }
    }

    /**
     * Brand id and name pairs, listed flat and tied to no category in this model.
     */
    public static class Brands {

        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }
}
