package com.altevex.flower.model

/**
 * The ingredient reply has the animal reply's shape: a result list of name and score.
 */
typealias DetectIngredientData = DetectAnimalData
