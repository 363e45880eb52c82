package com.norsania.mi.ocr;

/**
 * Carousel Layout Info Interface
 */
public interface CarouselLayoutInfo {

    /**
     * Get the total number of items in the carousel.
     */
    int getItemCount();

    /**
     * Get the width of the container layout.
     */
    int getContainerWidth();

    /**
     * Get the height of the container layout.
     */
    int getContainerHeight();

    /**
     * Carousel orientation.
     * return true if the carousel layout is horizontal, vertical otherwise.
     */
    boolean isHorizontal();

    /**
     * Carousel alignment
     */
    int getCarouselAlignment();
}
