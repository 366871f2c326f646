<html><body><h1>Erreur</h1><pre>${stackTrace!?html}</pre></body></html>
