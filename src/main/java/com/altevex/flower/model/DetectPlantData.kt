package com.altevex.flower.model

/**
 * The plant reply has the animal reply's shape: a result list of name and score.
 */
typealias DetectPlantData = DetectAnimalData
