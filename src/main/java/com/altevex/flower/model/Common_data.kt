/*
 * Defines fixed catalogue data for several page types. There are five top-level mutable lists of
 * LinkData entries, each pairing a link string with a drawable resource id, and two read-only maps
 * that share the same five page-type keys. commonMap gives each key its list and commonTitleMap
 * gives the same key a display title, so one key fetches both the entries and the heading. The
 * maps hold the list objects themselves, so adding to or removing from plant, kepu, yh, fz or ys
 * shows through commonMap. A key outside the five returns null from either map.
 */
package com.altevex.flower.model

import com.altevex.flower.R

/**
 * Eighteen entries in which each link's number matches its drawable's number, so an index is that
 * number minus one: index 0 holds the plant-1 link with z1.
 */
val plant = mutableListOf(
        LinkData("https://flowerdocs.example/docs/plant-1?from=from_copylink",R.drawable.z1),
        LinkData("https://flowerdocs.example/docs/plant-2?from=from_copylink",R.drawable.z2),
        LinkData("https://flowerdocs.example/docs/plant-3?from=from_copylink",R.drawable.z3),
        LinkData("https://flowerdocs.example/docs/plant-4?from=from_copylink",R.drawable.z4),
        LinkData("https://flowerdocs.example/docs/plant-5?from=from_copylink",R.drawable.z5),
        LinkData("https://flowerdocs.example/docs/plant-6?from=from_copylink",R.drawable.z6),
        LinkData("https://flowerdocs.example/docs/plant-7?from=from_copylink",R.drawable.z7),
        LinkData("https://flowerdocs.example/docs/plant-8?from=from_copylink",R.drawable.z8),
        LinkData("https://flowerdocs.example/docs/plant-9?from=from_copylink",R.drawable.z9),
        LinkData("https://flowerdocs.example/docs/plant-10?from=from_copylink",R.drawable.z10),
        LinkData("https://flowerdocs.example/docs/plant-11?from=from_copylink",R.drawable.z11),
        LinkData("https://flowerdocs.example/docs/plant-12?from=from_copylink",R.drawable.z12),
        LinkData("https://flowerdocs.example/docs/plant-13?from=from_copylink",R.drawable.z13),
        LinkData("https://flowerdocs.example/docs/plant-14?from=from_copylink",R.drawable.z14),
        LinkData("https://flowerdocs.example/docs/plant-15?from=from_copylink",R.drawable.z15),
        LinkData("https://flowerdocs.example/docs/plant-16?from=from_copylink",R.drawable.z16),
        LinkData("https://flowerdocs.example/docs/plant-17?from=from_copylink",R.drawable.z17),
        LinkData("https://flowerdocs.example/docs/plant-18?from=from_copylink",R.drawable.z18),
        )

/**
 * Ten entries, with each link number and kp drawable number aligned in list order.
 */
val kepu = mutableListOf(
        LinkData("https://flowerdocs.example/docs/kepu-1?from=from_copylink",R.drawable.kp1),
        LinkData("https://flowerdocs.example/docs/kepu-2?from=from_copylink",R.drawable.kp2),
        LinkData("https://flowerdocs.example/docs/kepu-3?from=from_copylink",R.drawable.kp3),
        LinkData("https://flowerdocs.example/docs/kepu-4?from=from_copylink",R.drawable.kp4),
        LinkData("https://flowerdocs.example/docs/kepu-5?from=from_copylink",R.drawable.kp5),
        LinkData("https://flowerdocs.example/docs/kepu-6?from=from_copylink",R.drawable.kp6),
        LinkData("https://flowerdocs.example/docs/kepu-7?from=from_copylink",R.drawable.kp7),
        LinkData("https://flowerdocs.example/docs/kepu-8?from=from_copylink",R.drawable.kp8),
        LinkData("https://flowerdocs.example/docs/kepu-9?from=from_copylink",R.drawable.kp9),
        LinkData("https://flowerdocs.example/docs/kepu-10?from=from_copylink",R.drawable.kp10),
        )

/**
 * Nine entries, the shortest list, so code that indexes across page types cannot assume a common
 * size.
 */
val yh = mutableListOf(
        LinkData("https://flowerdocs.example/docs/yh-1?from=from_copylink",R.drawable.zz1),
        LinkData("https://flowerdocs.example/docs/yh-2?from=from_copylink",R.drawable.zz2),
        LinkData("https://flowerdocs.example/docs/yh-3?from=from_copylink",R.drawable.zz3),
        LinkData("https://flowerdocs.example/docs/yh-4?from=from_copylink",R.drawable.zz4),
        LinkData("https://flowerdocs.example/docs/yh-5?from=from_copylink",R.drawable.zz5),
        LinkData("https://flowerdocs.example/docs/yh-6?from=from_copylink",R.drawable.zz6),
        LinkData("https://flowerdocs.example/docs/yh-7?from=from_copylink",R.drawable.zz7),
        LinkData("https://flowerdocs.example/docs/yh-8?from=from_copylink",R.drawable.zz8),
        LinkData("https://flowerdocs.example/docs/yh-9?from=from_copylink",R.drawable.zz9),
        )

/**
 * Ten entries, but the one at index 1 pairs an empty link string with the fz2 image, so a reader
 * of this list cannot assume every link is a full URL.
 */
val fz = mutableListOf(
        LinkData("https://flowerdocs.example/docs/fz-1?from=from_copylink",R.drawable.fz1),
        LinkData("",R.drawable.fz2),
        LinkData("https://flowerdocs.example/docs/fz-3?from=from_copylink",R.drawable.fz3),
        LinkData("https://flowerdocs.example/docs/fz-4?from=from_copylink",R.drawable.fz4),
        LinkData("https://flowerdocs.example/docs/fz-5?from=from_copylink",R.drawable.fz5),
        LinkData("https://flowerdocs.example/docs/fz-6?from=from_copylink",R.drawable.fz6),
        LinkData("https://flowerdocs.example/docs/fz-7?from=from_copylink",R.drawable.fz7),
        LinkData("https://flowerdocs.example/docs/fz-8?from=from_copylink",R.drawable.fz8),
        LinkData("https://flowerdocs.example/docs/fz-9?from=from_copylink",R.drawable.fz9),
        LinkData("https://flowerdocs.example/docs/fz-10?from=from_copylink",R.drawable.fz10),
        )

/**
 * Ten entries, of which the one at index 6 pairs an empty link string with the ys7 image.
 */
val ys = mutableListOf(
        LinkData("https://flowerdocs.example/docs/ys-1?from=from_copylink",R.drawable.ys1),
        LinkData("https://flowerdocs.example/docs/ys-2?from=from_copylink",R.drawable.ys2),
        LinkData("https://flowerdocs.example/docs/ys-3?from=from_copylink",R.drawable.ys3),
        LinkData("https://flowerdocs.example/docs/ys-4?from=from_copylink",R.drawable.ys4),
        LinkData("https://flowerdocs.example/docs/ys-5?from=from_copylink",R.drawable.ys5),
        LinkData("https://flowerdocs.example/docs/ys-6?from=from_copylink",R.drawable.ys6),
        LinkData("",R.drawable.ys7),
        LinkData("https://flowerdocs.example/docs/ys-8?from=from_copylink",R.drawable.ys8),
        LinkData("https://flowerdocs.example/docs/ys-9?from=from_copylink",R.drawable.ys9),
        LinkData("https://flowerdocs.example/docs/ys-10?from=from_copylink",R.drawable.ys10),
        )

/**
 * Maps each page-type key to its list object rather than a copy. The key strings must match those
 * in commonTitleMap for a page to get both its entries and its title.
 */
val commonMap = mapOf("page_type_plant" to plant,
                    "page_type_kepu" to kepu,
                    "page_type_yh" to yh,
                    "page_type_fz" to fz,
                    "page_type_ys" to ys)

/**
 * Gives each of the same five keys a fixed display title that does not depend on the list
 * contents, so a new page type needs a key in both maps.
 */
val commonTitleMap = mapOf("page_type_plant" to "植物库",
    "page_type_kepu" to "科普",
    "page_type_yh" to "养护",
    "page_type_fz" to "防治",
    "page_type_ys" to "养生")
