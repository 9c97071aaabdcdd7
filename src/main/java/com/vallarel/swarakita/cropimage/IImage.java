package com.vallarel.swarakita.cropimage;

/**
 * One image of an IImageList. IImageList only passes it around, so it declares no members.
 */
public interface IImage {
}
